/*
 * Sends the language-change action through LocalBroadcastManager, so the intent stays in this
 * process. Receivers must register getLangChangeFilter with LocalBroadcastManager, not with
 * Context.registerReceiver.
 */
package com.ralnotec.beaparty.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 广播：语言变化
 */
public class LangChangeBroadcastUtils {

    public final static String ACTION_LANG_CHANGE = "com.ralnotec.beapartyaction.lang_change";

    public static IntentFilter getLangChangeFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_LANG_CHANGE);
        return intentFilter;
    }

    public static void broadcastLangChange(Context context) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.sendBroadcast(new Intent(ACTION_LANG_CHANGE));
    }

}
