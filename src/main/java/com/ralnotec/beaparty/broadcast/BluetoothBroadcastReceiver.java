/*
 * Reacts to Bluetooth adapter state broadcasts. When the adapter turns on, it restarts advertising
 * the current user's beacon, tells listeners and clears the reminder notification. When it turns
 * off, it stops advertising, tells listeners and posts the reminder. The two transitional states
 * do nothing.
 */
package com.ralnotec.beaparty.broadcast;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.listener.ListenerManager;
import com.ralnotec.beaparty.helper.BluetoothNotificationHelper;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.utils.BeaconUtils;

/**
 * 蓝牙变化
 */

public class BluetoothBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The default -1 matches no case, so an intent without EXTRA_STATE is ignored.
        int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
        UserDao mUserDao = UserDao.getInstance();
        // Read once per broadcast; this is null when no user is stored, and then only the listener
        // and notification steps run.
        User currentUser = mUserDao.getUser();
        switch (blueState) {
            case BluetoothAdapter.STATE_TURNING_ON://正在打开蓝牙
                break;
            // 已经打开了蓝牙，可以进行扫描和广播
            case BluetoothAdapter.STATE_ON:
                //如果当前有广播需要重新广播
                if (currentUser != null) {
                    BeaconInfo beacon = currentUser.getBeacon();
                    if (beacon != null && !TextUtils.isEmpty(beacon.uuid) && !TextUtils.isEmpty(beacon.majorId)
                            && !TextUtils.isEmpty(beacon.minorId)) {
                        // majorId and minorId must hold decimal integers, since Integer.valueOf
                        // throws on any other text, e.g. "12a".
                        BeaconUtils.getInstance().startAdvertising(beacon.uuid, Integer.valueOf(beacon.majorId), Integer.valueOf(beacon.minorId));
                    }
                }
                ListenerManager.getInstance().notifyrBluetoothOpen();
                //清除提醒
                BluetoothNotificationHelper.clearNotification(context);
                break;
            case BluetoothAdapter.STATE_TURNING_OFF://正在关闭蓝牙
                break;
            case BluetoothAdapter.STATE_OFF://蓝牙关闭
                //如果当前有广播需要关闭
                if (currentUser != null) {
                    BeaconInfo beacon = currentUser.getBeacon();
                    if (beacon != null && !TextUtils.isEmpty(beacon.uuid) && !TextUtils.isEmpty(beacon.majorId)
                            && !TextUtils.isEmpty(beacon.minorId)) {
                        // The same completeness check as the ON branch gates the stop, so stopping
                        // is only attempted for a beacon that would have been advertised.
                        BeaconUtils.getInstance().stopAdvertisements();
                    }
                }
                ListenerManager.getInstance().notifyrBluetoothClose();
                //显示提醒Notice
                BluetoothNotificationHelper.sendBluetoothNoticeType(context);
                break;
        }
    }
}
