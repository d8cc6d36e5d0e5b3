package com.ralnotec.beaparty.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 更新行动卡片数据广播
 */
public class ActionBeanBroadcastUtils {

    public final static String ACTION_ACTION_EXECUTED_UPDATE = "com.ralnotec.beaparty.action.action_executed.update";

    public static IntentFilter getUpdateActionFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_ACTION_EXECUTED_UPDATE);
        return intentFilter;
    }

    public static void broadcastUpdateAction(Context context) {
        // Sent through Context.sendBroadcast within this app's package, so receivers must register
        // getUpdateActionFilter with Context.registerReceiver, not LocalBroadcastManager.
        context.sendBroadcast(new Intent(ACTION_ACTION_EXECUTED_UPDATE).setPackage(context.getPackageName()));
    }

}
