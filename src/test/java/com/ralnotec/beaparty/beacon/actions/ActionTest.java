package com.ralnotec.beaparty.beacon.actions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.widget.ListView;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beacon.RangedBeaconTest;
import com.ralnotec.beaparty.beacon.domains.BeaconActionBean;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.manager.MediaPlayerManager;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconActionDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconInfoDao;
import com.ralnotec.beaparty.beacon.ui.MyBeaconActivity;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;

import org.junit.After;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * Base of the beacon action tests: my beacon "Keys" (major 1, minor 7) bound on this phone, its
 * actions, and the device effects they have (notifications, music, started screens).
 */
public abstract class ActionTest extends RangedBeaconTest {

    /** A ringtone of the app, as a music action's content. */
    static final String TONE = "android.resource://com.ralnotec.beaparty/raw/ringtone_0_1_en";

    /** Drives the app's RxJava timers (Wi-Fi poll, Nearby location timer) instead of the clock. */
    final TestScheduler clock = new TestScheduler();

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    void useTestClock() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    void tick(int seconds) {
        idle();
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        idle();
    }

    /** My beacon "Keys", bound on the server and downloaded by the my-beacons screen; the BeaconService runs. */
    static BeaconInfo myBeacon() throws Exception {
        bindOnServer(UserDao.getInstance().getUser().getAccess_token(), 1, 7, "Keys");
        beaconService();
        ListView mine = start(MyBeaconActivity.class).findViewById(R.id.list_view);
        waitUntil(() -> mine.getAdapter().getCount() == 1);
        return BeaconInfoDao.getInstance().getBeaconInfoWithUser(UUID, "1", "7");
    }

    /** The action bean the beacon detail screen hands on, with the trigger screen's defaults. */
    static BeaconActionBean bean(BeaconInfo beacon) {
        BeaconActionBean bean = new BeaconActionBean();
        bean.setState(1);
        bean.setActionRadius(30);
        bean.setObjectId(String.valueOf(beacon.id));
        bean.setBeaconUuid(beacon.uuid);
        bean.setBeaconMajor(beacon.majorId);
        bean.setBeaconMinor(beacon.minorId);
        bean.setOwnerCategory(1);
        return bean;
    }

    /** A saved, enabled action of my beacon, repeating every 30 s. */
    static BeaconActionBean action(BeaconInfo beacon, int type, int trigger, String content, String telephone) {
        BeaconActionBean action = bean(beacon);
        action.setActionType(type);
        action.setActionTrigger(trigger);
        action.setIsDisposable(0);
        action.setActionContent(content);
        action.setTelephone(telephone);
        BeaconActionDao.getInstance().createOrUpdateAction(action);
        return action;
    }

    static Intent with(Class<?> screen, BeaconActionBean bean) {
        return new Intent(app(), screen).putExtra("beaconActionBean", bean);
    }

    /** Opens the screen the app asked for last. */
    static <T extends Activity> T next(Class<T> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** An app with a launcher entry, installed on the phone. */
    static void installApp(String packageName, String label) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /** Every media source plays, for a minute. */
    static void playableMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** The player of the action music, when it plays. */
    static boolean musicPlaying() throws Exception {
        Field field = MediaPlayerManager.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(null);
        return player != null && player.isPlaying();
    }

    static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    static Notification notification(String text) {
        for (Notification n : notifications()) {
            if (String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).contains(text)) {
                return n;
            }
        }
        return null;
    }

    /** Every screen the app asked Android to start since the last call. */
    static List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        for (Intent intent = nextStarted(); intent != null; intent = nextStarted()) {
            intents.add(intent);
        }
        return intents;
    }
}
