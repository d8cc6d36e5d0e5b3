package com.ralnotec.beaparty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.EMCallBack;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.DaoManager;
import com.hyphenate.chat.EMChatServer;
import com.hyphenate.chat.EMClient;
import com.lzy.okhttputils.OkHttpUtils;
import com.ralnotec.beaparty.beacon.service.BeaconService;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.distance.CurveFittedDistanceCalculator;
import org.altbeacon.beacon.service.MonitoringStatus;
import org.altbeacon.beacon.service.ScanJobScheduler;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import beaparty.server.BackendServer;
import butterknife.internal.DebouncingOnClickListener;
import io.reactivex.schedulers.Schedulers;
import beaparty.server.SmsGateway;
import okhttp3.MediaType;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Base of the job tests: the replacement backend runs in this JVM and ApiConfig points at it; the
 * app is created from the manifest by Robolectric before each test.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

    /** Singletons of the app and its stand-ins, started afresh for each test's Application. */
    private static final String[] SINGLETONS = {
            "com.ralnotec.beaparty.SQLiteHelper", "com.ralnotec.beaparty.xmpp.IMHelper",
            "com.ralnotec.beaparty.me.repositorys.dao.UserDao", "com.ralnotec.beaparty.sp.AppSp",
            "com.ralnotec.beaparty.sp.PreferenceManager", "com.ralnotec.beaparty.sp.LocationSp",
            "com.ralnotec.beaparty.contacts.repositorys.dao.FriendDao",
            "com.ralnotec.beaparty.contacts.repositorys.dao.InviteMessgeDao",
            "com.ralnotec.beaparty.contacts.repositorys.dao.PrefDao",
            "com.ralnotec.beaparty.contacts.repositorys.dao.StrangerDao",
            "com.ralnotec.beaparty.beacon.listener.ListenerManager",
            "com.ralnotec.beaparty.beacon.repositorys.dao.BeaconBatterysNotificaitonDao",
            "com.ralnotec.beaparty.beacon.repositorys.dao.BeaconLocationDao",
            "com.ralnotec.beaparty.beacon.repositorys.dao.ActionLogDao",
            "com.ralnotec.beaparty.beacon.repositorys.dao.BeaconInfoDao",
            "com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForWifiDao",
            "com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForPartyDao",
            "com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForUserDao",
            "com.ralnotec.beaparty.beacon.repositorys.dao.BeaconActionDao",
            "com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForGroupFindDao",
            "com.ralnotec.beaparty.base.ActivityStack",
            "com.ralnotec.beaparty.nearfieldchats.repositorys.dao.NearFieldRoomDao",
            "com.ralnotec.beaparty.utils.AppLanguageUtils", "com.ralnotec.beaparty.utils.BeaconUtils",
            "com.ralnotec.beaparty.beacon.manager.MediaPlayerManager",
            "com.hyphenate.chat.EMClient", "com.hyphenate.easeui.controller.EaseUI",
            "com.lzy.okhttputils.OkHttpUtils", "org.simple.eventbus.EventBus", "we_smart.com.data.CoreData",
    };

    /**
     * Singletons of finished tests. Kept reachable, because the DAOs release the shared database
     * helper in finalize(), which would close the next test's database.
     */
    private static final List<Object> RETIRED = new ArrayList<>();

    private static final OkHttpClient HTTP = new OkHttpClient();

    @After
    public void resetWorld() throws Exception {
        awaitAppThreads();
        BackendServer.reset();
        EMChatServer.getInstance().reset();
        BaseApplication.currentUserNick = "";
        for (String name : SINGLETONS) {
            Class<?> c = Class.forName(name);
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && f.getType().isAssignableFrom(c)) {
                    f.setAccessible(true);
                    Object old = f.get(null);
                    if (old instanceof SQLiteOpenHelper) {
                        ((SQLiteOpenHelper) old).close();
                    }
                    if (old != null) {
                        RETIRED.add(old);
                    }
                    f.set(null, null);
                }
            }
        }
        // The next Application gets a new database helper.
        setStatic(OpenHelperManager.class, "helper", null);
        setStatic(OpenHelperManager.class, "instanceCount", 0);
        setStatic(OpenHelperManager.class, "wasClosed", false);
        DaoManager.clearCache();
        app().deleteDatabase(SQLiteHelper.DATABASE_NAME);
        // ButterKnife ignores clicks until a runnable it posts has run.
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        // AltBeacon's singletons, and the broadcasts they send, outlive the test's Application.
        setStatic(BeaconManager.class, "sInstance", null);
        setStatic(ScanJobScheduler.class, "sInstance", null);
        setStatic(MonitoringStatus.class, "sInstance", null);
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        // Robolectric pauses no screen at the end, so RxJava's timers (the map tab's 30 s location
        // request, say) would go on calling the next test's Application; a new scheduler pool drops them.
        Schedulers.shutdown();
        Schedulers.start();
        // FileProvider keeps the storage roots it found first for the whole JVM; the next app has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Waits, up to 2 s, while another thread still runs the app's code (a DAO call of its RxJava
     * work, say), so that none of it opens this test's database again after the reset.
     */
    private static void awaitAppThreads() throws InterruptedException {
        int quiet = 0;
        for (long end = System.currentTimeMillis() + 2000; quiet < 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            quiet++;
            for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                Thread.State state = thread.getKey().getState();
                if (thread.getKey() != Thread.currentThread() && state != Thread.State.WAITING
                        && state != Thread.State.TIMED_WAITING && runsApp(thread.getValue())) {
                    quiet = 0;
                }
            }
        }
    }

    private static boolean runsApp(StackTraceElement[] frames) {
        for (StackTraceElement frame : frames) {
            if (frame.getClassName().startsWith("com.ralnotec.beaparty")) {
                return true;
            }
        }
        return false;
    }

    /** The app's HTTP calls go through this interceptor until the test ends, e.g. to fail one as a lost network would. */
    protected static void intercept(Interceptor interceptor) throws Exception {
        Field client = OkHttpUtils.class.getDeclaredField("mClient");
        client.setAccessible(true);
        client.set(OkHttpUtils.getInstance(), OkHttpUtils.getInstance().getOkHttpClient().newBuilder().addInterceptor(interceptor).build());
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        if ("helper".equals(name) && f.get(null) != null) {
            ((SQLiteOpenHelper) f.get(null)).close();
        }
        f.set(null, value);
    }

    protected static BaseApplication app() {
        return (BaseApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs what the main thread has queued. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main thread until the condition holds, while background calls finish. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Creates the app's BeaconService and lets every bind to it connect to this instance. The device
     * has Bluetooth LE, so AltBeacon takes the service's bind and ranging request.
     */
    public static BeaconService beaconService() {
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Beacon.setDistanceCalculator(new CurveFittedDistanceCalculator(0.42093, 6.9476, 0.54992));
        Intent intent = new Intent(app(), BeaconService.class);
        BeaconService service = Robolectric.buildService(BeaconService.class, intent).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app(), BeaconService.class), service.onBind(intent));
        return service;
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        return controller.setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The intent as a phone hands it to another screen: written to a Parcel and read back. */
    protected static Intent parcel(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** The activity the app asked Android to start last, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ShadowToast.getTextOfLatestToast();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Presses OK on the alert dialog shown last. */
    protected static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The text of the view with this id in an activity or a view. */
    protected static String text(Object parent, int id) {
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Signs a user in the way the login screens end: the SMS code from the server's log, the
     * login call, the stored user, the refreshed HTTP setup and the chat sign-in.
     */
    protected static User signIn(String telephone) throws Exception {
        User user = otherUser(telephone).toJavaObject(User.class);
        UserDao.getInstance().saveUser(user);
        app().refreshOkhttpUtils();
        final boolean[] done = {false};
        EMClient.getInstance().login(user.getId(), user.getHx_password(), new EMCallBack() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        waitUntil(() -> done[0]);
        return user;
    }

    /** Another user, signed in over HTTP by SMS code beside the app's own; the login's answer. */
    protected static JSONObject otherUser(String telephone) throws Exception {
        call("GET", ApiConfig.SMS_SEND_URL + "?zone=852&telephone=" + telephone, null, null);
        return JSON.parseObject(call("POST", ApiConfig.SMS_LOGIN_URL, null, "{\"telephone\":\"" + telephone
                + "\",\"verificationCode\":\"" + SmsGateway.lastCode(telephone) + "\",\"zone\":\"852\"}"));
    }

    /** Another user past the first login, signed in over HTTP and given a nickname; the login's answer. */
    protected static JSONObject otherUser(String telephone, String nickname) throws Exception {
        JSONObject user = otherUser(telephone);
        call("PUT", ApiConfig.EDIT_USERINFO_URL, user.getString("access_token"), "{\"nickname\":\"" + nickname + "\"}");
        return user;
    }

    /** Another user's session token. */
    protected static String token(String telephone) throws Exception {
        return otherUser(telephone).getString("access_token");
    }

    /** One call to the backend as the token's user (none for null); the answer's body. */
    protected static String call(String method, String url, String token, String json) throws Exception {
        Request.Builder request = new Request.Builder().url(url).method(method,
                json == null ? null : RequestBody.create(MediaType.parse("application/json"), json));
        if (token != null) {
            request.header("Cookie", "access_token=" + token);
        }
        return HTTP.newCall(request.build()).execute().body().string();
    }

    /** The picture the backend keeps under this name. */
    protected static byte[] image(String name) throws Exception {
        return HTTP.newCall(new Request.Builder().url(ApiConfig.IMAGGE_DOWNLOAD_URL + name).build()).execute().body().bytes();
    }

    /** The phone's position fix. */
    protected static void placePhone(double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setAccuracy(10);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /** A person's swipe to the next page; the settling runs on drawn frames. */
    protected static void swipeLeft(ViewPager pager) {
        pager.beginFakeDrag();
        for (int i = 0; i < 10; i++) {
            pager.fakeDragBy(-pager.getWidth() / 10f);
        }
        pager.endFakeDrag();
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pager.computeScroll();
        }
        idle();
    }
}
