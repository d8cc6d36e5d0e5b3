/*
 * Turns Firebase Cloud Messaging data messages into a system notification while the app is in the
 * background. onMessageReceived takes the alert entry of the data payload and hands it to
 * sendNotification. sendNotification builds a notification that opens the app's launch activity.
 * The NotificationManager is looked up once and cached in the service instance.
 */
package com.ralnotec.beaparty.push.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.hyphenate.util.EasyUtils;
import com.ralnotec.beaparty.R;

public class EMFCMMSGService extends FirebaseMessagingService {

    private static final String TAG = "EMFCMMSGService";

    private NotificationManager notificationManager = null;

    /**
     * This value is used both as the PendingIntent request code and as the notification id, so
     * each new message replaces the previous notification instead of adding another.
     */
    private static int ID_NOTIFICATION = 341;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Messages with an empty data map produce no notification, and the text comes only from
        // the alert entry.
        if (remoteMessage.getData().size() > 0) {
            String msg = remoteMessage.getData().get("alert");
            Log.i(TAG, "onMessageReceived: " + msg);
            sendNotification(getApplicationContext(), msg);
        }
    }

    public void sendNotification(Context context, String msg) {
        // Nothing is shown while the app is in the foreground.
        if (!EasyUtils.isAppRunningForeground(context)) {
            if(notificationManager == null){
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            try {
                String appName = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
                String packageName = context.getApplicationInfo().packageName;
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                // FLAG_UPDATE_CURRENT reuses the PendingIntent with the same request code and
                // replaces its extras with those of the new intent.
                PendingIntent resultPendingIntent =
                        PendingIntent.getActivity(
                                context,
                                ID_NOTIFICATION,
                                intent,
                                PendingIntent.FLAG_UPDATE_CURRENT
                        );
                NotificationCompat.Builder mBuilder;
                String CHANNEL_ONE_ID = "chat";
                mBuilder = new NotificationCompat.Builder(context, CHANNEL_ONE_ID).setSmallIcon(R.drawable.notification_icon)
                        .setSound(defaultSoundUri)
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true)
                        .setContentTitle(appName)
                        .setTicker(msg)
                        .setContentText(msg)
                        .setContentIntent(resultPendingIntent)
                        .setColor(ContextCompat.getColor(getApplicationContext(), R.color.notification_color));
                notificationManager.notify(ID_NOTIFICATION, mBuilder.build());
            } catch (Exception e) {
                // Any failure while building or posting is printed and dropped, so the message is
                // lost without a notification.
                e.printStackTrace();
            }

        }

    }

}
