/*
 * Delivers the same FCM data message twice. The first time no running-process list is set and
 * nothing may be posted; the second time the app's process is listed as cached, and the
 * notification must carry the alert text and open the splash screen. A MiPush receive broadcast
 * with an empty message must lead to BeaconService being started. A Huawei registration broadcast
 * must log the device token under the "Bugtags" tag.
 */
package com.ralnotec.beaparty.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.hyphenate.chat.EMMipushReceiver;
import com.ralnotec.beaparty.AppTest;
import com.ralnotec.beaparty.SplashActivity;
import com.ralnotec.beaparty.beacon.service.BeaconService;
import com.ralnotec.beaparty.push.fcm.EMFCMMSGService;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;

/**
 * Job 61: an FCM data message notifies only while the app is in the background and opens the
 * launcher; a MiPush pass-through broadcast starts the beacon service again; a Huawei token is
 * recorded.
 */
public class OfflinePushTest extends AppTest {

    @Test
    public void pushWhileAwayNotifiesAndRestartsBeacons() throws Exception {
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
        Bundle data = new Bundle();
        data.putString("alert", "Ann: see you at eight");
        EMFCMMSGService fcm = Robolectric.buildService(EMFCMMSGService.class).create().get();
        // No process list has been given to the shadow ActivityManager yet, and this first message
        // must post no notification.
        fcm.onMessageReceived(new RemoteMessage(data));
        assertEquals(0, notifications.size());

        // The arguments are the app's package name, pid 1 and a null package list. Only the
        // importance set below matters to this test.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app().getPackageName(), 1, null);
        // IMPORTANCE_CACHED marks the process as one in the background, which is the case in which
        // this test expects a notification.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        fcm.onMessageReceived(new RemoteMessage(data));
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Ann: see you at eight", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // setPackage keeps this broadcast inside the app; a bare MiPushMessage is enough to drive
        // the receiver.
        app().sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app().getPackageName())
                .putExtra(EMMipushReceiver.KEY_MESSAGE, new MiPushMessage()));
        idle();
        // The service start is read from the shadow application's record of started services.
        assertEquals(BeaconService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        app().sendBroadcast(new Intent("com.huawei.android.push.intent.REGISTRATION").setPackage(app().getPackageName())
                .putExtra("device_token", "hw-token-1"));
        idle();
        // The token is checked through the first log entry under the "Bugtags" tag, which must
        // hold the token taken from the broadcast's device_token extra.
        assertEquals("user data push_token=华为推送token:hw-token-1", ShadowLog.getLogsForTag("Bugtags").get(0).msg);
    }
}
