package com.hyphenate.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the IM SDK's Huawei push receiver: a plain BroadcastReceiver. The push service's
 * REGISTRATION broadcast carries the token under "device_token" and goes to onToken; its RECEIVE
 * broadcast carries the message bytes under "msg_data" and goes to onPushMsg with the token.
 */
public class EMHWPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String token = intent.getStringExtra("device_token");
        if ("com.huawei.android.push.intent.REGISTRATION".equals(intent.getAction())) {
            onToken(context, token, intent.getExtras());
        } else if ("com.huawei.android.push.intent.RECEIVE".equals(intent.getAction())) {
            onPushMsg(context, intent.getByteArrayExtra("msg_data"), token);
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public void onPushMsg(Context context, byte[] msg, String extras) {
    }
}
