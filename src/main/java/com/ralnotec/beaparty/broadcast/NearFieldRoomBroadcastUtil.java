/*
 * Defines two package-scoped actions, a room update and a room quit, each with its own filter
 * builder and sender. Each filter matches only its own action.
 */
package com.ralnotec.beaparty.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 更新昵邻房间公共广播
 */

public class NearFieldRoomBroadcastUtil {


    public static final String ACTION_NEAR_FIELD_ROOM_UPDATE = "com.ralnotec.beaparty.action.nearFieldRoom.update";

    public final static String ACTION_QUIT_ROOM = "com.ralnotec.beaparty.action.nearFieldRoom.quitRoom";

    public static final String QUIT_ROOM_JID = "quitRoomJiD";

    public static final String QUIT_ROOM_USER_ID = "quitRoomUserId";

    /**
     * Matches only the update action; a receiver that also wants quit events must register
     * getQuitRoomActionFilter as well.
     */
    public static IntentFilter getUpdateActionFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_NEAR_FIELD_ROOM_UPDATE);
        return intentFilter;
    }

    public static IntentFilter getQuitRoomActionFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_QUIT_ROOM);
        return intentFilter;
    }

    /**
     * Both actions are sent through Context.sendBroadcast, only within this app's package.
     */
    public static void broadcastUpdateNearFieldRoom(Context context) {
        context.sendBroadcast(new Intent(ACTION_NEAR_FIELD_ROOM_UPDATE).setPackage(context.getPackageName()));
    }

    /**
     * Sends the bare action with no extras.
     */
    public static void broadcastQuitNearFieldRoom(Context context) {
        context.sendBroadcast(new Intent(ACTION_QUIT_ROOM).setPackage(context.getPackageName()));
    }

}
