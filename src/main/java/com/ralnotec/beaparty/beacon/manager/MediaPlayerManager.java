/*
 * Plays queued audio tracks one after another through one shared MediaPlayer and posts a
 * notification as each track starts. addMusic appends to the queue and calls play when nothing is
 * playing, and play points the player at the queue head and prepares it asynchronously. onPrepared
 * then posts the notification, drops the head and starts playback, and onCompletion or stop moves
 * on to the new head. When the queue runs dry, the player and a partial wake lock are released,
 * and the next addMusic creates both again.
 */
package com.ralnotec.beaparty.beacon.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.bugtags.library.Bugtags;
import com.ralnotec.beaparty.MainActivity;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beacon.domains.MusicInfo;
import com.ralnotec.beaparty.utils.UIUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MediaPlayerManager implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    private static MediaPlayerManager mMediaPlayerManager;
    /**
     * FIFO queue: index 0 is the track being prepared or next to prepare; a track leaves the queue
     * as soon as it starts playing.
     */
    private List<MusicInfo> musicInfos = new ArrayList<>();
    /**
     * Static and created with the singleton, but set to null whenever the queue empties or
     * onDestroy runs; play creates a new one on demand.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * Null means no lock is held, which is what lets acquireWakeLock skip taking a second one.
     */
    private PowerManager.WakeLock mWakeLock = null;

    public static final MediaPlayerManager getInstance() {
        if (mMediaPlayerManager == null) {
            synchronized (MediaPlayerManager.class) {
                if (mMediaPlayerManager == null) {
                    mMediaPlayerManager = new MediaPlayerManager();
                    // This first player gets no wake lock; only players created anew in play
                    // acquire one.
                    mediaPlayer = new MediaPlayer();
                }
            }
        }
        return mMediaPlayerManager;
    }

    public void addMusic(MusicInfo musicInfo) {
        musicInfos.add(musicInfo);
        // isPlaying is also false during an asynchronous prepare, so adding a track then resets
        // the player and restarts preparation of the same head: queue [A] preparing, addMusic(B)
        // gives [A, B] and A is prepared again.
        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
            play();
        }
    }

    private void acquireWakeLock() {
        if (null == mWakeLock) {
            try {
                PowerManager pm = ((PowerManager) UIUtils.getContext().getSystemService(Context.POWER_SERVICE));
                // A partial wake lock keeps the CPU running with the screen off, so playback and
                // the prepare, completion and notification chain keep going.
                mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "");
                if (null != mWakeLock) {
                    mWakeLock.acquire();
                }
            } catch (Exception e) {
                // Errors go to Bugtags instead of being thrown, so playback proceeds even when no
                // lock could be taken.
                Bugtags.sendException(e);
            }
        }
    }

    private void releaseWakeLock() {
        if (null != mWakeLock) {
            try {
                mWakeLock.release();
                // Setting the field to null after release lets the next acquireWakeLock create a
                // fresh lock.
                mWakeLock = null;
            } catch (Exception e) {
                Bugtags.sendException(e);
            }
        }
    }

    private void play() {
        try {
            // Halts a track already playing so the head can replace it; stop reaches this path to
            // skip ahead.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                acquireWakeLock();
            }
            if (musicInfos != null && musicInfos.size() > 0) {
                // setDataSource needs the player idle, and reset returns it there from any state
                // the previous track left it in.
                mediaPlayer.reset();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(UIUtils.getContext(), Uri.parse(musicInfos.get(0).musicPath));
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnPreparedListener(this);
                // Returns at once; onPrepared carries on, and the head stays in the queue until it
                // does.
                mediaPlayer.prepareAsync();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            // stop then finds the player not playing, so it posts a notification for the failing
            // head, drops it and tries the next: with queue [A, B] and A unreadable, B gets
            // prepared.
            stop();
        }
    }

    /**
     * Unless a track is playing (onPrepared already removed it), posts a notification for the head
     * and removes it. Then prepares the new head. When the queue is empty, it frees the player and
     * the wake lock.
     */
    public void stop() {
        if (mediaPlayer == null) {
            return;
        }
        if (musicInfos != null && musicInfos.size() > 0 && !mediaPlayer.isPlaying()) {
            cleanNotification();
            MusicInfo musicInfo = musicInfos.get(0);
            if (musicInfo != null) {
                sendNotificationForNotice(musicInfo);
            }
            musicInfos.remove(0);
        }

        // Example: the play button is pressed while A plays with queue [B]; A was already removed,
        // [B] is not empty, so play halts A and prepares B.
        if (musicInfos != null && musicInfos.size() > 0) {
            play();
        } else {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            releaseWakeLock();
        }
    }


    private void sendNotificationForNotice(MusicInfo info) {
        NotificationManager notificationManager = (NotificationManager) UIUtils.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(UIUtils.getContext(), MainActivity.class);
        // These flags and the orderOpenUI bundle match those MusicButtonBroadcastReceiver builds,
        // so tapping opens MainActivity with this track's order and id.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        Bundle bundle = new Bundle();
        bundle.putInt("orderOpen", info.order);
        bundle.putString("orderOpenData", info.id);
        intent.putExtra("orderOpenUI", bundle);
        // A random request code keeps each track's PendingIntent distinct, so FLAG_CANCEL_CURRENT
        // does not replace the extras of an earlier notification still on screen.
        PendingIntent pending = PendingIntent.getActivity(UIUtils.getContext(), new Random().nextInt(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification notification = new NotificationCompat.Builder(UIUtils.getContext(), "subscribe")
                .setAutoCancel(true)
                .setContentIntent(pending)
                .setContentTitle(info.title)
                .setContentText(info.actionContent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.notification_icon)
                .setTicker(info.title)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(info.actionContent))
                .setColor(ContextCompat.getColor(UIUtils.getContext(), R.color.notification_color))
                .setDefaults(Notification.DEFAULT_ALL)
                .build();
        // With a random notification id, each track posts a new notification instead of replacing
        // the previous one.
        notificationManager.notify(new Random().nextInt(), notification);
    }

    /**
     * Frees the player and the wake lock; the queue is left as it is.
     */
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // With the player null, the next addMusic goes through play, which builds a new player
            // and acquires a fresh wake lock.
            mediaPlayer = null;
        }
        releaseWakeLock();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // onPrepared already removed the finished track, so the head is the next one to play.
        if (musicInfos != null && musicInfos.size() > 0) {
            play();
        } else {
            // The queue is empty here, so stop skips its removal branch and frees the player and
            // wake lock.
            stop();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (musicInfos != null && musicInfos.size() > 0) {
            // The notification goes out when playback really begins, and the started track leaves
            // the queue before start is called.
            sendNotificationForNotice(musicInfos.get(0));
            musicInfos.remove(0);
            mediaPlayer.start();
        }
    }

    private void cleanNotification() {
        NotificationManager mNotificationManager = (NotificationManager) UIUtils.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(200);
    }

    private PendingIntent getDefalutIntent(int flags) {
        PendingIntent pendingIntent = PendingIntent.getActivity(UIUtils.getContext(), new Random().nextInt(), new Intent(), flags);
        return pendingIntent;
    }
}
