/*
 * Pairs one action with its filter so a GroupFindBean can go from broadcastGroupFindEvent to
 * receivers registered with getGroupFindEventFilter.
 */
package com.ralnotec.beaparty.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralnotec.beaparty.groupfinds.domains.GroupFindBean;

/**
 * 推送团队事件广播
 */
public class GroupFindEventBroadCastUtils {

    /**
     * Receivers must match this exact string, so use the constant rather than retyping it.
     */
    public final static String ACTION_GROUP_FIND_EVENT = "com.ralnotec.beapartyaction.group.find.event";

    public static IntentFilter getGroupFindEventFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_GROUP_FIND_EVENT);
        return intentFilter;
    }

    public static void broadcastGroupFindEvent(Context context, GroupFindBean groupFindEvent) {
        Intent intent = new Intent(ACTION_GROUP_FIND_EVENT);
        // Receivers must read the bean under this same key spelling.
        intent.putExtra("groupfindevnetinfo", groupFindEvent);
        // Delivered only within this app's package; register with Context.registerReceiver and getGroupFindEventFilter.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

}
