package com.hyphenate.easeui.model;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the EaseUI kit's EaseNotifier: posts a new message as an Android notification on the
 * "chat" channel, one per conversation (tagged with its id) that counts the messages since it was
 * cancelled, and vibrates and plays the notification sound as the settings provider allows.
 */
public class EaseNotifier {

    private static final int NOTIFY_ID = 525;
    private static final String CHANNEL_ID = "chat";

    private final Context appContext;
    private final NotificationManager notificationManager;
    private final Map<String, List<EMMessage>> pending = new HashMap<>();
    private EaseNotificationInfoProvider infoProvider;
    private long lastNotifyTime;

    public EaseNotifier(Context appContext) {
        this.appContext = appContext;
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        infoProvider = provider;
    }

    public synchronized void onNewMsg(EMMessage message) {
        EaseUI.EaseSettingsProvider settings = EaseUI.getInstance().getSettingsProvider();
        if (settings != null && !settings.isMsgNotifyAllowed(message)) {
            return;
        }
        String conversationId = message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
        List<EMMessage> messages = pending.get(conversationId);
        if (messages == null) {
            messages = new ArrayList<>();
            pending.put(conversationId, messages);
        }
        messages.add(message);
        Set<String> senders = new HashSet<>();
        for (EMMessage each : messages) {
            senders.add(each.getFrom());
        }

        String title = appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString();
        String ticker = EaseCommonUtils.getMessageDigest(message, appContext);
        String text = ticker;
        int icon = appContext.getApplicationInfo().icon;
        Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        if (infoProvider != null) {
            title = infoProvider.getTitle(message);
            ticker = infoProvider.getDisplayedText(message);
            text = infoProvider.getLatestText(message, senders.size(), messages.size());
            icon = infoProvider.getSmallIcon(message);
            intent = infoProvider.getLaunchIntent(message);
        }
        PendingIntent contentIntent = PendingIntent.getActivity(appContext, conversationId.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(ticker)
                .setWhen(message.getMsgTime())
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .build();
        notificationManager.notify(conversationId, NOTIFY_ID, notification);
        vibrateAndPlayTone(message);
    }

    /** At most once a second; message may be null (then the provider answers for all messages). */
    public void vibrateAndPlayTone(EMMessage message) {
        long now = System.currentTimeMillis();
        if (now - lastNotifyTime < 1000) {
            return;
        }
        lastNotifyTime = now;
        EaseUI.EaseSettingsProvider settings = EaseUI.getInstance().getSettingsProvider();
        if (settings == null || settings.isMsgVibrateAllowed(message)) {
            Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
        }
        if (settings == null || settings.isMsgSoundAllowed(message)) {
            Ringtone ringtone = RingtoneManager.getRingtone(appContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) {
                ringtone.play();
            }
        }
    }

    public synchronized void cancelNotificaton(String conversationId) {
        pending.remove(conversationId);
        notificationManager.cancel(conversationId, NOTIFY_ID);
    }

    public interface EaseNotificationInfoProvider {

        String getDisplayedText(EMMessage message);

        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        Intent getLaunchIntent(EMMessage message);
    }
}
