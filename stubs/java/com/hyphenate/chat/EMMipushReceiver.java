package com.hyphenate.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.Serializable;

/**
 * Stand-in for the IM SDK's Xiaomi push receiver: a plain BroadcastReceiver. The push service's
 * broadcast carries its message under "key_message": a MiPushMessage on RECEIVE_MESSAGE goes to
 * onReceivePassThroughMessage; a MiPushCommandMessage goes to onCommandResult, and when it is the
 * "register" command first to onReceiveRegisterResult.
 */
public class EMMipushReceiver extends BroadcastReceiver {

    public static final String KEY_MESSAGE = "key_message";

    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable message = intent.getSerializableExtra(KEY_MESSAGE);
        if (message instanceof MiPushCommandMessage) {
            MiPushCommandMessage command = (MiPushCommandMessage) message;
            if ("register".equals(command.getCommand())) {
                onReceiveRegisterResult(context, command);
            }
            onCommandResult(context, command);
        } else if (message instanceof MiPushMessage && "com.xiaomi.mipush.RECEIVE_MESSAGE".equals(intent.getAction())) {
            onReceivePassThroughMessage(context, (MiPushMessage) message);
        }
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
