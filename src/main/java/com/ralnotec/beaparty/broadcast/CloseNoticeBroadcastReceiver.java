/*
 * Clears the Bluetooth reminder notification whenever any broadcast reaches this receiver,
 * whatever its action or extras.
 */
package com.ralnotec.beaparty.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnotec.beaparty.helper.BluetoothNotificationHelper;

/**
 * 关闭蓝牙提醒
 */

public class CloseNoticeBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        //清除提醒
        BluetoothNotificationHelper.clearNotification(context);
    }
}
