/*
 * Posts and removes an ongoing, high-priority notification that asks the user to turn Bluetooth
 * on. Its custom expanded layout matches a dark or light notification shade and is stamped with
 * the current time. Tapping the body or the enable area opens the system enable-Bluetooth request,
 * while the ignore area broadcasts ACTION_CLOSE_NOTICE. NOTICE_ID serves as the notify id, the
 * cancel id and both PendingIntent request codes. So clearNotification removes what
 * sendBluetoothNoticeType posted, and a repeat call replaces the notification already showing.
 */
package com.ralnotec.beaparty.helper;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.utils.SystemColorUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BluetoothNotificationHelper {
    public static final int NOTICE_ID = 101010;
    public static final String ACTION_CLOSE_NOTICE = "com.ralnotec.beaparty.close.bluetooth.notice";

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void sendBluetoothNoticeType(Context context) {
        RemoteViews mRemoteViews;
        // Picks the dark or white layout from SystemColorUtils.isDarkNotificationBar; both layouts
        // must define every id set below (tv_time, iv_icon, rl_enable, notice_view, rl_ignore).
        if (SystemColorUtils.isDarkNotificationBar(context)) {
            mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.drak_notification_bluetooth_layout);
        } else {
            mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.white_notification_bluetooth_layout);
        }

        // The time is taken once, at posting, as HH:mm; it is not refreshed while the notification
        // stays up.
        mRemoteViews.setTextViewText(R.id.tv_time, getTime());
        mRemoteViews.setImageViewResource(R.id.iv_icon, R.drawable.notification_icon);

        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // NEW_TASK lets the request start from the notification outside any activity task;
        // CLEAR_TOP drops activities above an existing instance of the target.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and refreshes its extras. The
        // activity and broadcast PendingIntents share request code NOTICE_ID but differ in kind
        // and action, so they do not overwrite each other.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, BluetoothNotificationHelper.NOTICE_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.rl_enable, pendingIntent);
        mRemoteViews.setOnClickPendingIntent(R.id.notice_view, pendingIntent);


        // The ignore button sends an ACTION_CLOSE_NOTICE broadcast instead of opening a screen.
        // Addressed to this package, so the manifest receiver gets it on Android 8 and later.
        Intent ignoreNoticeIntent = new Intent(BluetoothNotificationHelper.ACTION_CLOSE_NOTICE);
        ignoreNoticeIntent.setPackage(context.getPackageName());
        PendingIntent pendingIgnoreNoticeIntent = PendingIntent.getBroadcast(context, BluetoothNotificationHelper.NOTICE_ID, ignoreNoticeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.rl_ignore,pendingIgnoreNoticeIntent);



        // Channel id "subscribe" is given to the builder; on Android 8 and later the notification
        // is shown only if a channel with that id exists. Ongoing means the user cannot swipe it
        // away, so it stays until clearNotification cancels NOTICE_ID.
        Notification notification = new android.support.v4.app.NotificationCompat.Builder(context, "subscribe")
                .setSmallIcon(R.drawable.notification_icon)
                .setLargeIcon(((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.notification_icon)).getBitmap())
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentTitle(context.getString(R.string.bealinks_request_bluetooth_title))
                .setContentText(context.getString(R.string.bealinks_request_bluetooth_content))
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomBigContentView(mRemoteViews)
                .setColor(ContextCompat.getColor(context, R.color.notification_color))
                .build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTICE_ID, notification);
    }

    private static String getTime() {
        // The locale only affects formatting symbols; HH gives a 24-hour clock, for example 09:05
        // or 21:30.
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm", Locale.SIMPLIFIED_CHINESE);
        String hour = hourFormat.format(new Date());
        return hour;
    }

    public static void clearNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling an id that is not showing does nothing, so this can be called whether or not
        // the notice was posted.
        notificationManager.cancel(NOTICE_ID);
    }

}
