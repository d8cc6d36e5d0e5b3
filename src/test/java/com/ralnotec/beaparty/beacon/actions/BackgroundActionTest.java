/*
 * Runs my beacon's actions through the background BeaconService and checks their effects on the
 * device. The first test drives the service's Wi-Fi poll with ActionTest's test clock. While the
 * safe network Home is in view, seen actions log nothing. Once Home is out of view, a weak reading
 * runs the leave action (an SMS), and a strong reading runs each near action: a notification,
 * music, a call, an app, a web page and a volume change. Other tests cover stopping the music from
 * its notification, music for a beacon with no local record, queued tones playing one after
 * another, and the low-battery notice.
 */
package com.ralnotec.beaparty.beacon.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.SmsManager;

import com.ralnotec.beaparty.MainActivity;
import com.ralnotec.beaparty.beacon.domains.BeaconActionBean;
import com.ralnotec.beaparty.beacon.domains.BeaconForWifi;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.domains.MusicInfo;
import com.ralnotec.beaparty.beacon.manager.MediaPlayerManager;
import com.ralnotec.beaparty.beacon.repositorys.dao.ActionLogDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconActionDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForWifiDao;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Jobs 83 to 85: what the background BeaconService does with my beacon's actions and adverts.
 */
public class BackgroundActionTest extends ActionTest {

    /** Job 83: near and leave actions run with their effects, and not while a safe Wi-Fi is seen. */
    @Test
    public void runsActionsAsTheBeaconComesAndGoes() throws Exception {
        signIn("61230083");
        // The test clock is installed before myBeacon starts the service, so tick can drive the
        // timers the service creates.
        useTestClock();
        BeaconInfo keys = myBeacon();
        // The call permission is granted so the call action can start a CALL intent, which the
        // test checks later.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        installApp("com.example.torch", "Torch");
        playableMedia();
        List<BeaconActionBean> near = new ArrayList<>();
        near.add(action(keys, 0, 1, "Keys are here", null));
        near.add(action(keys, 1, 1, TONE, null));
        near.add(action(keys, 2, 1, null, "61234567"));
        near.add(action(keys, 4, 1, "com.example.torch", null));
        near.add(action(keys, 5, 1, "https://example.com/welcome", null));
        near.add(action(keys, 6, 1, "5", null));
        // A leave action (trigger 0) of type 3, carrying the message and the number the SMS is
        // later checked against.
        action(keys, 3, 0, "My keys are left behind", "61234568");
        BeaconActionBean off = action(keys, 0, 1, "Switched off", null);
        off.setIsExecute(0);
        // The disabled action is saved a second time with isExecute 0, so its notification must
        // never appear.
        BeaconActionDao.getInstance().createOrUpdateAction(off);
        BeaconForWifi home = new BeaconForWifi();
        home.setSsid("Home");
        home.setBeacon_uuid(UUID);
        home.setBeacon_major("1");
        home.setBeacon_minor("7");
        // Marks Home as a safe network for beacon (1, 7), which keeps the actions from running
        // while Home is in view.
        home.setIsOpenSafe(true);
        BeaconForWifiDao.getInstance().createOrUpdate(home);

        wifiInView("Home");
        // Sixty seconds on the test clock let the Wi-Fi poll see the new scan result before the
        // beacon is ranged.
        tick(60);
        range(beacon(1, 7, -59));
        // The wait ends once every near action's state is 0, the sign that the round was handled
        // even though nothing ran.
        waitUntil(() -> {
            for (BeaconActionBean a : near) {
                if (BeaconActionDao.getInstance().getActionWithId(a.getId()).getState() != 0) return false;
            }
            return true;
        });
        // A short real pause and idle give any background work time to log before the log is
        // checked for emptiness.
        Thread.sleep(500);
        idle();
        assertTrue(ActionLogDao.getInstance().getAllActions().isEmpty());

        wifiInView("Cafe");
        tick(60);
        // At -110 the beacon counts as gone, which runs the leave action now that Cafe, not Home,
        // is in view.
        range(beacon(1, 7, -110));
        SmsManager sms = SmsManager.getDefault();
        waitUntil(() -> shadowOf(sms).getLastSentTextMessageParams() != null);
        assertEquals("My keys are left behind", shadowOf(sms).getLastSentTextMessageParams().getText());
        assertEquals("61234568", shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());

        range(beacon(1, 7, -59));
        // Seven log entries are the six near actions plus the leave action; the disabled one adds
        // none.
        waitUntil(() -> musicPlaying() && ActionLogDao.getInstance().getAllActions().size() == 7);
        assertNotNull(notification("Keys are here"));
        assertNull(notification("Switched off"));
        List<String> opened = new ArrayList<>();
        for (Intent intent : started()) {
            // Each started intent is written as its action plus its data or, if there is none, its
            // package; sorting makes the check independent of the order the actions ran in.
            opened.add(intent.getAction() + " " + (intent.getData() != null ? intent.getData() : intent.getPackage()));
        }
        Collections.sort(opened);
        assertEquals("[android.intent.action.CALL tel:61234567, android.intent.action.MAIN com.example.torch, "
                + "android.intent.action.VIEW https://example.com/welcome]", opened.toString());
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // The type 6 action with content "5" sets the music stream volume to 5.
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /** Job 84: the music notification's tap stops the alarm through the main screen. */
    @Test
    public void stopsAlarmMusicFromItsNotification() throws Exception {
        signIn("61230084");
        BeaconInfo keys = myBeacon();
        playableMedia();
        action(keys, 1, 1, TONE, null);
        range(beacon(1, 7, -59));
        waitUntil(() -> musicPlaying() && stopMusicTap() != null);

        // Starting the main screen with the notification's own tap intent stops the player.
        start(MainActivity.class, stopMusicTap());
        assertFalse(musicPlaying());
    }

    /** A music action of a beacon this phone holds no record of plays, and the app keeps running. */
    @Test
    public void playsMusicOfABeaconWithoutRecord() throws Exception {
        signIn("61230182");
        beaconService();
        playableMedia();
        // The BeaconInfo is built in memory and never stored, so the service has no local record
        // of this beacon.
        action(new BeaconInfo(UUID, "1", "7"), 1, 1, TONE, null);
        range(beacon(1, 7, -59));
        waitUntil(() -> musicPlaying());
    }

    /** Two alarm tones queued: when the first ends, the second plays rather than being skipped. */
    @Test
    public void playsQueuedTracksOneAfterAnother() throws Exception {
        playableMedia();
        MediaPlayerManager player = MediaPlayerManager.getInstance();
        player.addMusic(new MusicInfo(false, 3, "1", "Keys", "First tone", TONE, 0));
        idle();
        player.addMusic(new MusicInfo(false, 3, "2", "Bag", "Second tone", TONE, 0));
        idle();
        assertTrue(musicPlaying());
        // The first tone ends after its minute; the second is played, not skipped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(musicPlaying());
    }

    /** Job 85: a battery of 3 % in my beacon's advert gives one low-battery notice. */
    @Test
    public void warnsOfMyBeaconsLowBattery() throws Exception {
        signIn("61230085");
        BeaconInfo keys = myBeacon();
        // The battery advert of beacon (1, 7) and its iBeacon advert arrive in the same cycle.
        range(battery(1, 7, 3), beacon(1, 7, -59));
        waitUntil(() -> notification(app().getString(com.ralnotec.beaparty.R.string.beacon_no_electricity)) != null);

        Notification notice = notification(app().getString(com.ralnotec.beaparty.R.string.beacon_no_electricity));
        assertTrue(notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString().endsWith("Keys"));
        Bundle open = shadowOf(notice.contentIntent).getSavedIntent().getBundleExtra("orderOpenUI");
        // The notice's tap opens the UI given by orderOpen 3, with the beacon's id as its data.
        assertEquals(3, open.getInt("orderOpen"));
        assertEquals(String.valueOf(keys.id), open.getString("orderOpenData"));
    }

    /**
     * Looks through all posted notifications for a tap intent carrying orderStopMusic. It returns
     * null until the music notification exists, which is why it is used inside waitUntil.
     */
    private static Intent stopMusicTap() {
        for (Notification n : notifications()) {
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            if (tap.getStringExtra("orderStopMusic") != null) {
                return tap;
            }
        }
        return null;
    }

    private static void wifiInView(String ssid) {
        ScanResult network = new ScanResult();
        network.SSID = ssid;
        WifiManager wifi = (WifiManager) app().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The scan results are replaced by this single network, so a network named earlier is no
        // longer in view at the next poll.
        shadowOf(wifi).setScanResults(Collections.singletonList(network));
    }
}
