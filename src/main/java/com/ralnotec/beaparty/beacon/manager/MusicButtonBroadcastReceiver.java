/*
 * Handles music notification broadcasts by driving the MediaPlayerManager singleton. A button
 * broadcast carries an integer id extra. The play id advances playback through stop, and the open
 * id first launches MainActivity with an order and id bundle and then advances the same way. The
 * clean action only calls stop.
 */
package com.ralnotec.beaparty.beacon.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.apkfuns.logutils.LogUtils;
import com.ralnotec.beaparty.MainActivity;
import com.ralnotec.beaparty.utils.UIUtils;

public class MusicButtonBroadcastReceiver extends BroadcastReceiver {

    public final static String ACTION_BUTTON = "com.notifications.intent.action.ButtonClick";
    public static final String INTENT_BUTTONID_TAG = "ButtonId";
    public final static String ACTION_CLEAN = "com.notifications.intent.action.clean";

    /**
     * onReceive has cases only for BUTTON_PALY_ID and BUTTON_OPEN_ID; the previous and next ids
     * match no case and do nothing.
     */
    public static final int BUTTON_PREV_ID = 1;

    public static final int BUTTON_PALY_ID = 2;

    public static final int BUTTON_NEXT_ID = 3;

    public static final int BUTTON_OPEN_ID = 4;

    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(ACTION_BUTTON)) {
            //通过传递过来的ID判断按钮点击属性
            int buttonId = intent.getIntExtra(INTENT_BUTTONID_TAG, 0);
            switch (buttonId) {
                case BUTTON_PALY_ID:
                    // stop on a playing track skips to the next queued one, or frees the player
                    // when the queue is empty.
                    MediaPlayerManager.getInstance().stop();
                    break;
                case BUTTON_OPEN_ID:
                    LogUtils.d("播放音乐的通知打开Act");
                    boolean isGroupFind = intent.getBooleanExtra("isGroupFind", false);
                    String id = intent.getStringExtra("id");
                    int order = intent.getIntExtra("order", 0);
                    // A group-find open always asks MainActivity for order 1; otherwise the order
                    // extra is passed through, defaulting to 0.
                    if (isGroupFind) {
                        Intent mainIntent = new Intent(UIUtils.getContext(), MainActivity.class);
                        // Same flags and bundle keys as the track notifications built in
                        // MediaPlayerManager.
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        Bundle bundle = new Bundle();
                        bundle.putInt("orderOpen", 1);
                        bundle.putString("orderOpenData", id);
                        mainIntent.putExtra("orderOpenUI", bundle);
                        UIUtils.startActivity(mainIntent);
                    } else {
                        Intent mainIntent = new Intent(UIUtils.getContext(), MainActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        Bundle bundle = new Bundle();
                        bundle.putInt("orderOpen", order);
                        bundle.putString("orderOpenData", id);
                        mainIntent.putExtra("orderOpenUI", bundle);
                        UIUtils.startActivity(mainIntent);
                    }
                    // Playback advances after the launch, whichever branch ran.
                    MediaPlayerManager.getInstance().stop();
                    break;
            }
        } else if (action.equals(ACTION_CLEAN)) {
            LogUtils.d("停止播放音乐");
            // Dismissing takes the same stop path, so when tracks remain it advances the queue
            // instead of halting it.
            MediaPlayerManager.getInstance().stop();
        }
    }
}
