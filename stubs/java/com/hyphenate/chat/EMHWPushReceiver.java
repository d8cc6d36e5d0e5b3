package com.hyphenate.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the IM SDK's Huawei push receiver: a plain BroadcastReceiver. There is no Huawei
 * push service here, so its callbacks run only when a subclass or a test calls them.
 */
public class EMHWPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public void onPushMsg(Context context, byte[] msg, String extras) {
    }
}
