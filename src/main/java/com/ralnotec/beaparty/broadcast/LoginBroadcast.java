/*
 * Only a logout action is defined; it goes through LocalBroadcastManager, so receivers must
 * register getLogOutActionFilter there rather than with Context.registerReceiver.
 */
package com.ralnotec.beaparty.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 退出登录广播
 */

public class LoginBroadcast {

    public final static String ACTION_LOGOUT = "com.ralnotec.beaparty.action.logout";

    public static IntentFilter getLogOutActionFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_LOGOUT);
        return intentFilter;
    }

    public static void broadcastLogout(Context context) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.sendBroadcast(new Intent(ACTION_LOGOUT));
    }

}
