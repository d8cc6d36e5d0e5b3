/*
 * Ranges Bluetooth beacons through the AltBeacon library and turns each range event into
 * user-configured actions. The SampleRangeNotifier callbacks set up in initBeaconManager drive the
 * rest. A new beacon marks its actions as entered and may upload the phone location. Every update
 * runs executeActions, and a gone beacon runs startLeaveActions. Both fan out on RxJava io threads
 * into the user, device and group-find checkers, which call the synchronized executeAction. That
 * method performs the action, posts a notification and records the run. onStart must run first; it
 * is idempotent while the static RxManager and beacon manager live, and onDestroy tears both down
 * and restarts the service.
 */
package com.ralnotec.beaparty.beacon.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.apkfuns.logutils.LogUtils;
import com.ralnotec.beaparty.MainActivity;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beacon.domains.ActionLog;
import com.ralnotec.beaparty.beacon.domains.BeaconActionBean;
import com.ralnotec.beaparty.beacon.domains.BeaconBatterysNotificaiton;
import com.ralnotec.beaparty.beacon.domains.BeaconForGroupFind;
import com.ralnotec.beaparty.beacon.domains.BeaconForWifi;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.domains.BeaconLocation;
import com.ralnotec.beaparty.beacon.domains.CheckActionBean;
import com.ralnotec.beaparty.beacon.domains.ExecuteAction;
import com.ralnotec.beaparty.beacon.domains.GroupFindActionState;
import com.ralnotec.beaparty.beacon.domains.MusicInfo;
import com.ralnotec.beaparty.beacon.domains.UploadBeaconLocationBean;
import com.ralnotec.beaparty.beacon.listener.ListenerManager;
import com.ralnotec.beaparty.beacon.manager.MediaPlayerManager;
import com.ralnotec.beaparty.beacon.repositorys.dao.ActionLogDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconActionDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconBatterysNotificaitonDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForGroupFindDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForUserDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForWifiDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconInfoDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconLocationDao;
import com.ralnotec.beaparty.broadcast.ActionBeanBroadcastUtils;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.contacts.domains.Friend;
import com.ralnotec.beaparty.contacts.repositorys.dao.FriendDao;
import com.ralnotec.beaparty.groupfinds.domains.LocationBean;
import com.ralnotec.beaparty.rx.RxManager;
import com.ralnotec.beaparty.sp.AppSp;
import com.ralnotec.beaparty.sp.LocationSp;
import com.ralnotec.beaparty.utils.BeaconUtils;
import com.ralnotec.beaparty.utils.Check;
import com.ralnotec.beaparty.utils.DistanceUtils;
import com.ralnotec.beaparty.utils.FileUtils;
import com.ralnotec.beaparty.utils.PackageUtils;
import com.ralnotec.beaparty.utils.ThreadManager;
import com.ralnotec.beaparty.utils.ToastUtil;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.watchdog.service.WatchDogService;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.BaseRequest;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;

import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.service.scanner.NonBeaconLeScanCallback;
import org.reactivestreams.Subscription;
import org.simple.eventbus.Subscriber;

/**
 * Implements BeaconConsumer so that mBeaconManager.bind(this) in initBeaconManager calls back
 * onBeaconServiceConnect once the library's scanning service is ready, and only then does ranging
 * start.
 */
public class BeaconService extends Service implements BeaconConsumer {
    /**
     * BEACON_ACTION, GROUP_FIND_ACTION and USER_ACTION tag each CheckActionBean so the
     * executeActions and startLeaveActions subscribers route it to the device, group-find or user
     * checker. They are separate from the order values executeAction receives, where 1 means
     * group-find, 2 user and 3 device.
     */
    private static final int BEACON_ACTION = 1;

    private static final int GROUP_FIND_ACTION = 2;

    private static final int USER_ACTION = 0;

    /**
     * Milliseconds between two ten-second refresh notifications in onUpdateBeacon. It is compared
     * against mLasttime, which is also in milliseconds.
     */
    private static final long CHECK_TIME = 10000L;

    /**
     * Distance threshold used by hasUploadBeaconLocation: a new upload is due once the current
     * position is more than 50, in the units DistanceUtils.GetDistance returns, from the stored
     * location of that beacon.
     */
    private static final double UPLOAD_BEACON_LOCATION_INTERVAL = 50;

    /**
     * Seconds (3600, one hour) after which hasUploadBeaconLocation allows a new upload without any
     * movement. Both sides of that comparison are epoch seconds.
     */
    private static final int UPLOAD_BEACON_LOCATION_TIME_INTERVAL = 60 * 60;

    /**
     * 24小时也就是24*60*60
     */
    private static final int NOTIFICAITON_BEACON_NO_ELECTRICITY = 24 * 60 * 60;

    /**
     * Static, so onStart can tell that an earlier call already initialized the service. Every
     * long-running subscription registers its disposable here, and onDestroy clears it and sets it
     * to null, so the next onStart rebuilds the beacon manager, listeners and timers.
     */
    public static RxManager mRxManager;

    static final int sHashCode = 1;

    private BluetoothStateListener mBluetoothStateListener;

    /**
     * Set in initBeaconManager and set to null in onDestroy. The Bluetooth receiver and the
     * delayed stop check it for null before touching the scanner.
     */
    private BeaconManager mBeaconManager;

    /**
     * Region with all identifiers null, so ranging reports every beacon the registered parser
     * matches.
     */
    private Region mRegion;

    /**
     * Kept so onDestroy can remove exactly this parser from the shared BeaconManager parser list.
     * Without that, a restart would add a second copy.
     */
    private BeaconParser mBeaconParser;

    /**
     * Created once in onCreate and returned from onBind; getService gives bound clients this
     * instance.
     */
    private BeaconServiceBinder mBinder;

    /**
     * Latest nearby SSIDs with quotes stripped, replaced as a whole list by the wifi listener. It
     * is volatile so executeAction, running on io threads, reads the newest list reference.
     */
    private volatile List<String> mNearbyWifiSSIDs;

    /**
     * Entries are (group-find id, create time) pairs whose action has been emitted but not yet
     * handled by executeAction. While a pair is present, no other action of that group-find
     * fires. Several io-thread subscriptions read and add to it, and updateActionExecute and the
     * group-find subscribers remove from it, hence the copy-on-write list.
     */
    private CopyOnWriteArrayList<GroupFindActionState> executeGroupFindIds = new CopyOnWriteArrayList<>();

    /**
     * Receives all range results from the beacon manager and turns them into new, updated, gone
     * and low-battery callbacks. Its gone factor is refreshed by changeGoneFactor.
     */
    private SampleRangeNotifier mSampleRangeNotifier;

    private NotificationManager notificationManager;

    /**
     * Channel id used only by notifyStopMusic; action notifications use channelid2.
     */
    private String channelid = "bealink_channel";

    private String channelid2 = "bealink_channel2";

    /**
     * json过滤器
     */
    private SimplePropertyPreFilter mJsonFilter;

    /**
     * Wall-clock milliseconds of the last ten-second refresh notification. It is set in onStart so
     * the first ten-second notification comes at least CHECK_TIME after startup.
     */
    private long mLasttime;

    /**
     * Cached copy of the preference read in onStart and refreshed by updateAutoJoinGroupFind.
     * uploadBeaconLocation reads it on an io thread to decide whether to upload at all.
     */
    private boolean isAutoJoinGroupFind;

    /**
     * Handle of the pending delayed stop from stopRanging. startRanging and onDestroy dispose it
     * so a stop scheduled earlier cannot cancel ranging that was started again.
     */
    private Disposable mStopRangingDisposable;

    private WifiManager mWifiManager;

    /**
     * Shared start path for onStartCommand and onBind. The two helper services are started on
     * every call, but the rest of the setup runs only once while the static RxManager and the
     * beacon manager are alive.
     */
    int onStart(Intent intent, int flags, int startId) {
        // On API levels 18 through 23 inclusive, WorkNotificationService is started as well; on
        // other levels only WatchDogService is started.
        if (Build.VERSION.SDK_INT <= 23 && Build.VERSION.SDK_INT >= 18) {
            startService(new Intent(getApplication(), WorkNotificationService.class));
        }
        startService(new Intent(getApplication(), WatchDogService.class));
        // Early return that keeps repeated starts or binds from registering a second receiver, a
        // second wifi timer and a second range notifier. After onDestroy sets mRxManager to null,
        // this check fails and everything is rebuilt.
        if (mRxManager != null && mRxManager.isUndisposed() && mBeaconManager != null) {
            return START_STICKY;
        }
        LogUtils.tag("WatchDog").d("BeaconService 启动了");

        // Limits serialization of BeaconInfo objects to uuid, majorId and minorId when the
        // location upload body is built.
        mJsonFilter = new SimplePropertyPreFilter(BeaconInfo.class,
                "uuid", "majorId", "minorId");
        isAutoJoinGroupFind = AppSp.getInstance(getApplicationContext()).isAutoJoinGroupFind();
        mLasttime = System.currentTimeMillis();
        // Starts empty, so executeAction finds no nearby SSID until the first wifi poll, 60
        // seconds later.
        mNearbyWifiSSIDs = new ArrayList<>();
        // The beacon manager is set up before the Bluetooth receiver because the receiver's
        // STATE_ON branch only calls initBeaconManager when mBeaconManager is still null.
        initBeaconManager();
        initBluetoothStateListener();

        mRxManager = new RxManager(this);
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Must come after mRxManager is created, because the wifi observer's onSubscribe adds its
        // disposable to mRxManager.
        initWifiListener();
        // Enables the WatchDogService component with DONT_KILL_APP, so the app process is not
        // killed by the state change.
        getPackageManager().setComponentEnabledSetting(new ComponentName(this.getPackageName(), WatchDogService.class.getName()), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        return START_STICKY;
    }

    /**
     * Polls Wi-Fi scan results every 60 seconds and publishes the SSIDs to mNearbyWifiSSIDs. If
     * the stream errors, onError subscribes a fresh poll.
     */
    private void initWifiListener() {
        // interval emits on RxJava's computation scheduler, so both map steps and onNext run
        // there. subscribeOn(mainThread) only moves the act of subscribing.
        Observable.interval(60, TimeUnit.SECONDS)
                .map(new Function<Long, List<ScanResult>>() {
                    @Override
                    public List<ScanResult> apply(@NonNull Long aLong) throws Exception {
                        // Fetched again if missing, because the poll may run before onStart has
                        // assigned the field.
                        if (mWifiManager == null) {
                            mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        }
                        List<ScanResult> scanResults = null;
                        // getScanResults can throw, for example when location or Wi-Fi permission
                        // is denied. Any failure is logged and treated as an empty scan.
                        try {
                            scanResults = mWifiManager.getScanResults();
                        } catch (Exception e) {
                            LogUtils.e("mWifiManager.getScanResults() is error");
                        }
                        // A null or failed scan becomes an empty list, so the next map and onNext
                        // never see null.
                        if (scanResults == null) {
                            scanResults = new ArrayList<>();
                        }
                        return scanResults;
                    }
                })
                .map(new Function<List<ScanResult>, List<String>>() {
                    @Override
                    public List<String> apply(@NonNull List<ScanResult> selectOrderBeans) throws Exception {
                        List<String> ssids = new ArrayList<>();
                        if (!Check.isEmpty(selectOrderBeans)) {
                            for (ScanResult scanResult : selectOrderBeans) {
                                // Scan results can report SSIDs wrapped in double quotes. Removing
                                // every quote character makes them comparable with the stored
                                // BeaconForWifi SSIDs in executeAction.
                                ssids.add(scanResult.SSID.replaceAll("\"",""));
                            }
                        }
                        return ssids;
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<String>>() {

                    private Disposable mDisposable;

                    // Wall-clock milliseconds of the last scan that was accepted into
                    // mNearbyWifiSSIDs. It starts at 0, so the first poll is always accepted.
                    private long lastScanTime = 0;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mDisposable = d;
                        mRxManager.add(mDisposable);
                    }

                    @Override
                    public void onNext(@NonNull List<String> ssids) {
                        // A non-empty scan is always accepted. An empty scan is accepted only if
                        // no scan was accepted in the last 600000 ms. For example, with the last
                        // accepted scan at 1000000 ms, an empty scan at 1300000 ms is ignored and
                        // the old list is kept, while one at 1700000 ms clears the list.
                        if(ssids.size() != 0||System.currentTimeMillis() - lastScanTime > 10 * 60* 1000) {
                            mNearbyWifiSSIDs = ssids;
                            lastScanTime = System.currentTimeMillis();
                            LogUtils.d("检测一次附近的WIFI:" + ssids);
                        }else{
                            LogUtils.d("检测一次附近的WIFI发送远程服务异常");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mRxManager.remove(mDisposable);
                        mDisposable = null;
                        // Subscribes a new polling chain after removing the failed one, so an
                        // error in either map does not end Wi-Fi polling for the life of the
                        // service.
                        initWifiListener();
                    }

                    @Override
                    public void onComplete() {
                        mRxManager.remove(mDisposable);
                        mDisposable = null;
                    }
                });
    }

    /**
     * 更新是否自动参加群找
     *
     * @param o
     */
    @Subscriber(tag = "autoJoinGroupFind")
    private void updateAutoJoinGroupFind(Object o) {
        // Re-reads the stored preference rather than using the event payload. The event only
        // signals that the value changed.
        isAutoJoinGroupFind = AppSp.getInstance(getApplicationContext()).isAutoJoinGroupFind();
        LogUtils.d("自动参加群找状态改变：" + isAutoJoinGroupFind);
    }

    /**
     * 更新beacon离开的判断因子
     *
     * @param o
     */
    @Subscriber(tag = "changeGoneFactor")
    private void changeGoneFactor(Object o) {
        // The notifier exists only after initBeaconManager has run; before that, the new factor is
        // picked up when the notifier is constructed.
        if (mSampleRangeNotifier != null) {
            mSampleRangeNotifier.setGoneFactor(AppSp.getInstance(getApplicationContext()).getGoneFactor());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Delegates to onStart, whose START_STICKY result asks the system to recreate the service
        // after it is killed.
        return onStart(intent, flags, startId);
    }


    @Override
    public void onBeaconServiceConnect() {
        // Called by the beacon library after bind(this) connects; ranging cannot be started before
        // this point.
        startRanging();

    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.d("BeaconService onBind");
        // Binding also runs the full startup, so a client that only binds still gets ranging and
        // the listeners. The early-return guard in onStart keeps a later start command from
        // repeating it.
        this.onStart(intent, 0, 0);
        return mBinder;
    }


    @Override
    public void onCreate() {
        // Only the binder is created here; all other setup is deferred to onStart.
        mBinder = new BeaconServiceBinder();

    }

    /**
     * Starts this service and WatchDogService again. It is called when the task is removed and at
     * the end of onDestroy, and startService on an already running service only delivers another
     * start command.
     */
    void onEnd(Intent rootIntent) {
        this.startService(new Intent(getApplication(), BeaconService.class));
        this.startService(new Intent(getApplication(), WatchDogService.class));

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {

        // Swiping the app from recents triggers the same restart path as destruction.
        onEnd(rootIntent);
    }


    private void initBluetoothStateListener() {
        mBluetoothStateListener = new BluetoothStateListener();
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Listens for adapter state changes so ranging can be stopped and resumed, and action
        // states reset, as Bluetooth goes off and on.
        registerReceiver(mBluetoothStateListener, filter);
    }

    public void startRanging() {
        // Cancels a delayed stop still waiting from stopRanging; otherwise that stop would end the
        // ranging started here.
        if (mStopRangingDisposable != null) {
            mStopRangingDisposable.dispose();
            mStopRangingDisposable = null;
        }
        try {
            // Stops any current ranging first so that a repeated start, for example on each
            // Bluetooth STATE_ON, leaves one active ranging session for mRegion. A RemoteException
            // here is printed and the start is still attempted.
            mBeaconManager.stopRangingBeaconsInRegion(mRegion);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        try {
            LogUtils.d("开始扫描");
            mBeaconManager.startRangingBeaconsInRegion(mRegion);
        } catch (RemoteException e) {
            LogUtils.e("启动扫描出错");
        }
    }

    /**
     * Schedules the stop 60 seconds ahead instead of stopping at once. Each call overwrites
     * mStopRangingDisposable, so only the latest pending stop can be cancelled by startRanging or
     * onDestroy.
     */
    public void stopRanging() {
        LogUtils.d("60s后停止扫描");
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Integer> e) throws Exception {
                // Blocks a dedicated new thread, not the main thread, for the 60000 ms delay
                // before the single emission.
                SystemClock.sleep(60000);
                e.onNext(0);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Stored so startRanging can dispose it; disposing during the sleep
                        // prevents onNext from stopping ranging.
                        mStopRangingDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Integer integer) {
                        // A stop from an earlier, overwritten call is not disposed by onDestroy.
                        if (mBeaconManager == null) {
                            return;
                        }
                        try {
                            LogUtils.d("停止扫描");
                            mBeaconManager.stopRangingBeaconsInRegion(mRegion);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Clears the handle once the delayed stop has finished or failed, so a
                        // later dispose call has nothing stale to act on.
                        mStopRangingDisposable = null;
                    }

                    @Override
                    public void onComplete() {
                        mStopRangingDisposable = null;
                    }
                });

    }

    /**
     * Sets up the shared BeaconManager with the parser, the non-beacon scan hook and the range
     * notifier, then binds. It is called from onStart and from the Bluetooth receiver when
     * Bluetooth comes on after the manager was released.
     */
    private void initBeaconManager() {
        LogUtils.d("服务启动了");
        // getInstanceForApplication returns the application-wide manager, which is why onDestroy
        // removes this service's parser and notifier from it instead of discarding them.
        mBeaconManager = BeaconManager.getInstanceForApplication(getApplicationContext());
        // AltBeacon layout syntax: a two-byte matcher at offsets 2-3, three identifiers of 16, 2
        // and 2 bytes (read later as uuid, major and minor), a one-byte power field and a one-byte
        // data field. The parser reference is kept for removal in onDestroy.
        mBeaconManager.getBeaconParsers().add(
                mBeaconParser = new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25"));
        // BLE packets that match no registered parser arrive here with the device address and raw
        // record. They are passed to the notifier, which reads battery data from them.
        mBeaconManager.setNonBeaconLeScanCallback(new NonBeaconLeScanCallback() {

            @Override
            public void onNonBeaconLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                if (mSampleRangeNotifier != null) {
                    mSampleRangeNotifier.onUpdateBeaconBattery(device.getAddress(), scanRecord);
                }
            }
        });

        // Callbacks run in the notifier's order of events. onNewBeacon prepares action state,
        // onUpdateBeacon runs actions on every range cycle, and onGoneBeacon runs leave actions.
        // The last constructor argument is the stored gone factor.
        mSampleRangeNotifier = new SampleRangeNotifier(new SampleRangeNotifier.OnRangeNotifierListener() {
            @Override
            public void onNewBeacon(BeaconInfo beaconInfo) {
                LogUtils.d("", "");
                // Marks this beacon's actions as entered before any update cycle evaluates them.
                // The device and user checkers only fire actions whose state is 1.
                BeaconActionDao.getInstance().updateActionStateOnIn(beaconInfo.uuid, beaconInfo.majorId, beaconInfo.minorId);
                // Location upload is attempted only on first sight of a beacon, not on every
                // update.
                uploadBeaconLocation(beaconInfo);
                ListenerManager.getInstance().notifyrOnNewBeacon(beaconInfo);
            }

            /**
             * beacon离开后，执行离开动作
             * @param beaconInfo
             */
            @Override
            public void onGoneBeacon(BeaconInfo beaconInfo) {
                // Wraps the single gone beacon in a list because startLeaveActions and the
                // listeners take lists. Listeners get a copy so they cannot change the list
                // startLeaveActions iterates.
                List<BeaconInfo> lastBeaconInfos = new ArrayList<>();
                lastBeaconInfos.add(beaconInfo);
                startLeaveActions(lastBeaconInfos);
                ListenerManager.getInstance().notifyrBeaconLeave(new ArrayList<>(lastBeaconInfos));
            }

            @Override
            public void onBeaconNoElectricity(final BeaconInfo beacon) {
                // Throttles low-battery alerts to one per beacon per
                // NOTIFICAITON_BEACON_NO_ELECTRICITY seconds. Only beacons found by
                // getBeaconInfoWithUser produce a notification. The database work runs on io and
                // the notification on the main thread.
                Observable.create(new ObservableOnSubscribe<BeaconInfo>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<BeaconInfo> e) throws Exception {
                        //根据uuid，major，minor获取对应的用户
                        final BeaconInfo beaconInfo = BeaconInfoDao.getInstance().getBeaconInfoWithUser(beacon.uuid, beacon.majorId, beacon.minorId);
                        if (beaconInfo != null) {
                            //获取最近的通知记录
                            BeaconBatterysNotificaiton beaconBatterysNotificaiton = BeaconBatterysNotificaitonDao.getInstance().getBeaconBatterysNotificaiton(beaconInfo.uuid, beaconInfo.majorId, beacon.minorId);
                            // Times are epoch seconds. For example, a last alert at 1000000 and
                            // now 1090000 gives 90000 > 86400, so the alert fires; at 1050000 the
                            // difference is 50000 and nothing is emitted.
                            if (beaconBatterysNotificaiton == null || (System.currentTimeMillis() / 1000) - beaconBatterysNotificaiton.getTime() > NOTIFICAITON_BEACON_NO_ELECTRICITY) {
                                e.onNext(beaconInfo);
                            }
                        }
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BeaconInfo>() {
                            private Disposable mDisposable;

                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                mDisposable = d;
                                mRxManager.add(mDisposable);
                            }

                            @Override
                            public void onNext(@NonNull BeaconInfo beaconInfo) {
                                //发出通知
                                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                                Intent notificationIntent = new Intent(UIUtils.getContext(), MainActivity.class);
                                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                Bundle bundle = new Bundle();
                                bundle.putInt("orderOpen", 3);
                                bundle.putString("orderOpenData", String.valueOf(beaconInfo.id));
                                notificationIntent.putExtra("orderOpenUI", bundle);
                                // A random request code keeps each PendingIntent distinct, so
                                // FLAG_CANCEL_CURRENT does not cancel the intent of an earlier
                                // low-battery notification for another beacon.
                                PendingIntent pendingIntent = PendingIntent.getActivity(UIUtils.getContext(), new Random().nextInt(), notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                                Notification mBuilder3 = new NotificationCompat.Builder(BeaconService.this, "subscribe")
                                        .setAutoCancel(true)
                                        .setContentIntent(pendingIntent)
                                        .setContentTitle(getString(R.string.poi_beacon) + " : " + beaconInfo.beaconName)
                                        .setContentText(getString(R.string.beacon_no_electricity))
                                        .setDefaults(Notification.DEFAULT_ALL)
                                        .setSmallIcon(R.drawable.notification_icon)
                                        .setColor(ContextCompat.getColor(getApplicationContext(), R.color.notification_color))
                                        .build();
                                // A random notification id keeps earlier alerts visible instead of
                                // replacing them.
                                manager.notify(new Random().nextInt(), mBuilder3);
                                //执行完成后，更新一下最新一次提醒时间
                                BeaconBatterysNotificaiton notificaiton = new BeaconBatterysNotificaiton();
                                notificaiton.setUuid(beaconInfo.uuid);
                                notificaiton.setMajorId(beaconInfo.majorId);
                                notificaiton.setMinorId(beaconInfo.minorId);
                                notificaiton.setTime((int) (System.currentTimeMillis() / 1000));
                                BeaconBatterysNotificaitonDao.getInstance().createOrUpdate(notificaiton);

                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                mRxManager.remove(mDisposable);
                                mDisposable = null;
                            }

                            @Override
                            public void onComplete() {
                                mRxManager.remove(mDisposable);
                                mDisposable = null;
                            }
                        });

            }

            @Override
            public void onUpdateBeacon(List<BeaconInfo> beaconInfos) {
                // Runs on every ranging update, so the device, user and group-find checks are
                // re-evaluated for each cycle's distance.
                executeActions(beaconInfos);
                ListenerManager.getInstance().notifyrRefreshBeaconIntervalicOneSecond(new ArrayList<>(beaconInfos));
                long currentTime = System.currentTimeMillis();
                // Throttles the ten-second listeners by wall-clock time. For example, with
                // mLasttime 0 and updates at 9000 ms and 10500 ms, only the second update notifies
                // them and resets mLasttime to 10500.
                if (currentTime - mLasttime >= CHECK_TIME) {
                    ListenerManager.getInstance().notifyrRefreshBeaconIntervalicTenSecond(new ArrayList<>(beaconInfos));
                    mLasttime = currentTime;
                }

            }

            @Override
            public void didRangeBeaconsInRegion(List<org.altbeacon.beacon.Beacon> allBeacons) {
                // Forwards the raw library beacons, before any conversion to BeaconInfo, to
                // registered listeners.
                ListenerManager.getInstance().didRangeBeaconsInRegion(allBeacons);
            }
        }, AppSp.getInstance(getApplicationContext()).getGoneFactor());
        // Added before bind so the first range results after connection already reach the
        // notifier.
        mBeaconManager.addRangeNotifier(mSampleRangeNotifier);
        // The unique id names the region so stop and start calls refer to the same ranging
        // session.
        mRegion = new Region("myRangingUniqueId", null, null, null);
        // Asynchronous: ranging begins only when onBeaconServiceConnect is called back.
        mBeaconManager.bind(this);
    }

    /**
     * 上传当前的beacon的位置
     *
     * @param beaconInfo
     */
    private void uploadBeaconLocation(final BeaconInfo beaconInfo) {
        // Builds an upload of the current stored location paired with one beacon and posts it if
        // hasUploadBeaconLocation allows it. The DAO record's upload state moves from 1
        // (uploading) to 2 (done) or 3 (failed).
        Observable.create(new ObservableOnSubscribe<UploadBeaconLocationBean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<UploadBeaconLocationBean> e) throws Exception {
                // Without auto-join the source completes immediately and nothing is uploaded.
                if (isAutoJoinGroupFind) {
                    //---准备数据---
                    UploadBeaconLocationBean beaconLocationBean = new UploadBeaconLocationBean();
                    LocationBean locationBean = new LocationBean();
                    //当前位置地址
                    locationBean.name = LocationSp.getInstance(BeaconService.this).getAddress("");
                    //当前位置纬度
                    locationBean.latitude = LocationSp.getInstance(BeaconService.this).getLatitude(0);
                    //当前位置经度
                    locationBean.longitude = LocationSp.getInstance(BeaconService.this).getLongitude(0);
                    // LocationSp defaults are an empty name and 0 coordinates, which
                    // hasUploadBeaconLocation rejects, so no upload happens until a real location
                    // has been stored.
                    beaconLocationBean.setLocation(locationBean);
                    List<BeaconInfo> beaconInfos = new ArrayList<>();
                    //beacon
                    beaconInfos.add(beaconInfo);
                    beaconLocationBean.setBeacons(beaconInfos);
                    //当前时间
                    beaconLocationBean.setTime((int) (System.currentTimeMillis() / 1000));
                    //------判断是否需要上传------
                    if (hasUploadBeaconLocation(beaconLocationBean)) {
                        // Emits at most one bean, so onNext posts at most one request per call.
                        e.onNext(beaconLocationBean);
                        LogUtils.d("需要上传");
                    } else {
                        LogUtils.d("不需要上传");
                    }
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<UploadBeaconLocationBean>() {
                    private Disposable mDisposable;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mDisposable = d;
                        mRxManager.add(mDisposable);
                    }

                    @Override
                    public void onNext(@NonNull final UploadBeaconLocationBean beaconLocationBean) {
                        // Rebuilt if missing because this runs on an io thread and may see the
                        // field before onStart assigns it.
                        if (mJsonFilter == null) {
                            mJsonFilter = new SimplePropertyPreFilter(BeaconInfo.class,
                                    "uuid", "majorId", "minorId");
                        }
                        // The filter limits BeaconInfo entries to uuid, majorId and minorId; the
                        // location and time fields of the bean are serialized normally.
                        OkHttpUtils.post(ApiConfig.UPLOAD_BEACON_LOCATION_URL)
                                .postJson(JSON.toJSONString(beaconLocationBean, mJsonFilter))
                                .execute(new JsonCallback<String>(String.class) {

                                    @Override
                                    public void onBefore(BaseRequest request) {
                                        super.onBefore(request);
                                        // Before sending, the stored record for this beacon is
                                        // created if absent and marked uploading (1).
                                        // hasUploadBeaconLocation then refuses further uploads for
                                        // it until a response or error arrives. The uuid is stored
                                        // upper-cased.
                                        BeaconLocation beaconLocation = BeaconLocationDao.getInstance().getBeaconLocationWithBeacon(beaconLocationBean.getBeacons().get(0));
                                        if (beaconLocation == null) {
                                            beaconLocation = new BeaconLocation();
                                            beaconLocation.setName(beaconLocationBean.getLocation().name);
                                            beaconLocation.setLatitude(beaconLocationBean.getLocation().latitude);
                                            beaconLocation.setLongitude(beaconLocationBean.getLocation().longitude);
                                            beaconLocation.setUuid(beaconInfo.uuid.toUpperCase());
                                            beaconLocation.setMajorId(beaconInfo.majorId);
                                            beaconLocation.setMinorId(beaconInfo.minorId);
                                        }
                                        // The time is stamped when the request starts, and is
                                        // updated again on success or failure.
                                        beaconLocation.setTime((int) (System.currentTimeMillis() / 1000));
                                        //上传中
                                        beaconLocation.setUploadState(1);
                                        BeaconLocationDao.getInstance().createOrUpdate(beaconLocation);
                                    }

                                    @Override
                                    public void onResponse(boolean isFromCache, String bean, Request request, @Nullable Response response) {
                                        // On success, the stored record takes the uploaded name
                                        // and coordinates and state 2, so later uploads wait for
                                        // the hour or distance threshold.
                                        BeaconLocation beaconLocation = BeaconLocationDao.getInstance().getBeaconLocationWithBeacon(beaconLocationBean.getBeacons().get(0));
                                        if (beaconLocation == null) {
                                            beaconLocation = new BeaconLocation();
                                            beaconLocation.setUuid(beaconInfo.uuid.toUpperCase());
                                            beaconLocation.setMajorId(beaconInfo.majorId);
                                            beaconLocation.setMinorId(beaconInfo.minorId);
                                        }
                                        beaconLocation.setName(beaconLocationBean.getLocation().name);
                                        beaconLocation.setLatitude(beaconLocationBean.getLocation().latitude);
                                        beaconLocation.setLongitude(beaconLocationBean.getLocation().longitude);
                                        beaconLocation.setTime((int) (System.currentTimeMillis() / 1000));
                                        //上传成功
                                        beaconLocation.setUploadState(2);
                                        BeaconLocationDao.getInstance().createOrUpdate(beaconLocation);
                                    }

                                    @Override
                                    public void onError(@Nullable int code, @NonNull Exception e) {
                                        // On failure, state 3 is stored and
                                        // hasUploadBeaconLocation returns true for it on the next
                                        // new sighting, which retries the upload.
                                        BeaconLocation beaconLocation = BeaconLocationDao.getInstance().getBeaconLocationWithBeacon(beaconLocationBean.getBeacons().get(0));
                                        if (beaconLocation == null) {
                                            beaconLocation = new BeaconLocation();
                                            beaconLocation.setName(beaconLocationBean.getLocation().name);
                                            beaconLocation.setLatitude(beaconLocationBean.getLocation().latitude);
                                            beaconLocation.setLongitude(beaconLocationBean.getLocation().longitude);
                                            beaconLocation.setUuid(beaconInfo.uuid.toUpperCase());
                                            beaconLocation.setMajorId(beaconInfo.majorId);
                                            beaconLocation.setMinorId(beaconInfo.minorId);
                                        }
                                        beaconLocation.setTime((int) (System.currentTimeMillis() / 1000));
                                        //上传失败
                                        beaconLocation.setUploadState(3);
                                        BeaconLocationDao.getInstance().createOrUpdate(beaconLocation);
                                    }
                                });
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mRxManager.remove(mDisposable);
                        mDisposable = null;
                    }

                    @Override
                    public void onComplete() {
                        mRxManager.remove(mDisposable);
                        mDisposable = null;
                    }
                });
    }

    /**
     * Decides whether a location upload is due for the bean's single beacon, using the DAO record
     * written by the upload callbacks.
     */
    private boolean hasUploadBeaconLocation(UploadBeaconLocationBean beaconLocationBean) {
        LocationBean locationBean = beaconLocationBean.getLocation();
        // A zero latitude or longitude or an empty name means no usable stored location.
        if (locationBean.latitude == 0 || locationBean.longitude == 0 || Check.isEmpty(locationBean.name)) {
            return false;
        }
        BeaconLocation beaconLocation = BeaconLocationDao.getInstance().getBeaconLocationWithBeacon(beaconLocationBean.getBeacons().get(0));
        //上传失败时重新上传
        if (beaconLocation == null || beaconLocation.getUploadState() == 3) {
            return true;
        }
        //上传中
        if (beaconLocation.getUploadState() == 1) {
            return false;
        }
        // Either condition is enough. For example, with the last stored time 1000 and the bean
        // time 4700, 3700 > 3600 allows an upload. At 2000 the upload happens only if the distance
        // to the stored coordinates exceeds 50.
        if (beaconLocationBean.getTime() - beaconLocation.getTime() > UPLOAD_BEACON_LOCATION_TIME_INTERVAL ||
                DistanceUtils.GetDistance(locationBean.longitude, locationBean.latitude, beaconLocation.getLongitude(), beaconLocation.getLatitude()) > UPLOAD_BEACON_LOCATION_INTERVAL) {
            return true;
        }
        return false;
    }

    /**
     * Splits one ranging update into per-beacon, per-owner work items: user actions when the
     * beacon is bound to a user, device actions, and joined group-find actions. It returns right
     * after subscribing, so the synchronized lock covers only building the chain, not running the
     * checks.
     */
    private synchronized void executeActions(List<BeaconInfo> beaconInfos) {
        if (beaconInfos == null) {
            return;
        }
        // BUFFER keeps every emitted item even though the subscriber requests one at a time.
        Flowable.create(new FlowableOnSubscribe<CheckActionBean>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<CheckActionBean> e) throws Exception {
                for (BeaconInfo beaconInfo : beaconInfos) {
                    //检测用户动作
                    String userId = BeaconForUserDao.getInstance()
                            .getUserId(beaconInfo.uuid, beaconInfo.majorId, beaconInfo.minorId);
                    // User actions are checked only when the beacon is bound to a user id; the
                    // userId travels in the bean so notifications can open that user.
                    if (!TextUtils.isEmpty(userId)) {
                        List<BeaconActionBean> beaconActionBeans = BeaconActionDao.getInstance().getAllActionsOfUserWithIsExecute(beaconInfo.uuid, beaconInfo.majorId, beaconInfo.minorId);
                        if (!Check.isEmpty(beaconActionBeans)) {
                            CheckActionBean checkActionBean = new CheckActionBean();
                            checkActionBean.actionType = USER_ACTION;
                            checkActionBean.userId = userId;
                            checkActionBean.beacon = beaconInfo;
                            checkActionBean.actionBeans = beaconActionBeans;
                            e.onNext(checkActionBean);
                        }
                    }
                    //检查设备动作
                    List<BeaconActionBean> beaconActionBeans = BeaconActionDao.getInstance().getAllActionsOfDeviceWithIsExecute(beaconInfo.uuid, beaconInfo.majorId, beaconInfo.minorId);
                    // An owner type with no executable actions for this beacon produces no work
                    // item.
                    if (!Check.isEmpty(beaconActionBeans)) {
                        CheckActionBean checkActionBean = new CheckActionBean();
                        checkActionBean.actionType = BEACON_ACTION;
                        checkActionBean.beacon = beaconInfo;
                        checkActionBean.actionBeans = beaconActionBeans;
                        e.onNext(checkActionBean);
                    }
                    //检测已经参加的群找动作
                    List<BeaconActionBean> beaconActionBena = BeaconActionDao.getInstance().getAllActionsOfGroupFindWithIsExecute(beaconInfo.uuid, beaconInfo.majorId, beaconInfo.minorId);
                    if (!Check.isEmpty(beaconActionBena)) {
                        CheckActionBean checkActionBean = new CheckActionBean();
                        checkActionBean.actionType = GROUP_FIND_ACTION;
                        checkActionBean.beacon = beaconInfo;
                        checkActionBean.actionBeans = beaconActionBena;
                        e.onNext(checkActionBean);
                    }
                }
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new org.reactivestreams.Subscriber<CheckActionBean>() {
                    private Subscription mSubscription;

                    @Override
                    public void onSubscribe(Subscription s) {
                        mSubscription = s;
                        // Requesting one item at a time means each checker is started only after
                        // the previous one's subscription has been set up. Each checker still runs
                        // its own io-thread chain, so checkers from different items can run
                        // concurrently.
                        mSubscription.request(1);
                    }

                    @Override
                    public void onNext(CheckActionBean checkActionBean) {
                        switch (checkActionBean.actionType) {
                            case USER_ACTION:
                                checkAndExecuteActionsWithUser(checkActionBean.beacon, checkActionBean.actionBeans, checkActionBean.userId);
                                break;
                            case BEACON_ACTION:
                                checkAndExecuteActionsWithBeacon(checkActionBean.beacon, checkActionBean.actionBeans);
                                break;
                            case GROUP_FIND_ACTION:
                                checkAndExecuteActionsWithGroupFind(checkActionBean.beacon, checkActionBean.actionBeans);
                                break;
                        }
                        // Asks for the next work item only after this one has been routed.
                        mSubscription.request(1);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mSubscription.cancel();
                        mSubscription = null;
                    }

                    @Override
                    public void onComplete() {
                        mSubscription.cancel();
                        mSubscription = null;
                    }
                });
    }


    /**
     * Evaluates the joined group-find actions of one beacon against its current distance and emits
     * at most one action per group-find and create time. The executeGroupFindIds entry blocks
     * other actions of the same group-find until executeAction has returned.
     */
    private void checkAndExecuteActionsWithGroupFind(final BeaconInfo beacon, final List<BeaconActionBean> actions) {
        if (actions == null) {
            return;
        }
        Flowable.create(new FlowableOnSubscribe<ExecuteAction>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<ExecuteAction> e) throws Exception {
                // distance is parsed from a string; a non-numeric value throws here and ends this
                // chain through onError.
                double distance = Double.valueOf(beacon.distance);
                for (BeaconActionBean actionBean : actions) {
                    //检测设备与beacon的距离是否符合动作设置的
                    if ((actionBean.getActionTrigger() == 1 && distance < actionBean.getActionRadius()) ||
                            (actionBean.getActionTrigger() == 0 && distance > actionBean.getActionRadius())) {
                        //是否可以执行，当上次执行的时间小于动作设置的时间间隔的时候，不执行
                        boolean isCanExecute = (actionBean.getIsDisposable() == 0 && (System.currentTimeMillis() - actionBean.getLastExecuteTime()) / 1000 < actionBean.getIntervalTimeOfExecution()) ? false : true;
                        // Trigger 1 fires inside the radius and trigger 0 outside it; for example,
                        // a radius of 3 with a distance of 2.5 matches trigger 1 only. For
                        // repeating actions (isDisposable 0), fewer elapsed seconds than the
                        // interval blocks them: last run 100000 ms, now 130000 ms, interval 60
                        // gives 30 < 60, so no run. Unlike the device and user checkers, the
                        // stored state is not checked here.
                        if (isCanExecute) {
                            ExecuteAction executeAction = new ExecuteAction();
                            executeAction.action = actionBean;
                            executeAction.beacon = beacon;
                            BeaconForGroupFind beaconForGroupFind = null;
                            // A group-find is looked up only when the action has an object id and
                            // a non-zero create time; otherwise nothing is emitted for it.
                            if (!Check.isEmpty(actionBean.getObjectId()) && actionBean.getGroupFindCreateTime() != 0) {
                                beaconForGroupFind = BeaconForGroupFindDao.getInstance().getGroupFindFromId(actionBean.getObjectId());
                            }
                            if (beaconForGroupFind != null) {
                                // Matching needs both the group-find id and the create time, so
                                // actions of another run of the same group-find are not blocked.
                                for (GroupFindActionState groupFindActionState : executeGroupFindIds) {
                                    if (groupFindActionState.getGourpFindId().equals(beaconForGroupFind.getGroupFindId())
                                            && groupFindActionState.getCreateTime() == actionBean.getGroupFindCreateTime()) {
                                        //表示当前beacon在同一时间段内，已经触发别的群找动作
                                        e.onComplete();
                                        // Completing here ends the whole loop, so the remaining
                                        // actions in the list are neither checked nor have their
                                        // state updated in this cycle.
                                        return;
                                    }
                                }
                                // The pair is added before emission and removed once
                                // executeAction has returned for it.
                                GroupFindActionState groupFindActionState = new GroupFindActionState();
                                groupFindActionState.setCreateTime(actionBean.getGroupFindCreateTime());
                                groupFindActionState.setGourpFindId(beaconForGroupFind.getGroupFindId());
                                //当前动作所对应的群找已经执行动作了
                                executeGroupFindIds.add(groupFindActionState);
                                // The display name is the group-find title plus a fixed suffix
                                // string; it becomes the start of the notification content in
                                // executeAction.
                                executeAction.name = beaconForGroupFind.getGroupFindTitle() + UIUtils.getString(R.string.group_find_target_Item);
                                executeAction.order = 1;
                                // After this block, the action state is set to 0 even when no
                                // group-find was found and nothing was emitted; an action whose
                                // trigger no longer matches is set back to 1.
                                e.onNext(executeAction);
                            }
                            //本次持续期间不再触发
                            BeaconActionDao.getInstance().updateActionState(actionBean.getId(), 0);
                        }
                    } else {
                        //重置动作可执行状态
                        BeaconActionDao.getInstance().updateActionState(actionBean.getId(), 1);
                    }

                }
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new org.reactivestreams.Subscriber<ExecuteAction>() {

                    private Subscription mSubscription;

                    @Override
                    public void onSubscribe(Subscription s) {
                        mSubscription = s;
                        mSubscription.request(1);
                    }

                    @Override
                    public void onNext(ExecuteAction executeAction) {
                        try {
                            // finally releases the busy pair even when executeAction throws, so a
                            // failing action cannot block its group-find permanently.
                            executeAction(executeAction.action, executeAction.name, executeAction.beacon, executeAction.userId, executeAction.order);
                        } finally {
                            releaseGroupFindState(executeAction.action);
                        }
                        mSubscription.request(1);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mSubscription.cancel();
                        mSubscription = null;
                    }

                    @Override
                    public void onComplete() {
                        mSubscription.cancel();
                        mSubscription = null;
                    }
                });
    }

    /**
     * 检查并执行beacon的动作
     *
     * @param actions
     */
    private void checkAndExecuteActionsWithBeacon(final BeaconInfo beacon, final List<BeaconActionBean> actions) {

        if (actions == null) {
            return;
        }

        Flowable.create(new FlowableOnSubscribe<ExecuteAction>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<ExecuteAction> e) throws Exception {

                // The device checker requires state 1, which onNewBeacon sets and which the update
                // below sets back to 1 when the trigger stops matching. An action therefore fires
                // once per stay inside or outside its radius.
                double distance = Double.valueOf(beacon.distance);
                for (BeaconActionBean actionBean : actions) {
                    //检测设备与beacon的距离是否符合动作设置的
                    if ((actionBean.getActionTrigger() == 1 && distance < actionBean.getActionRadius()) ||
                            (actionBean.getActionTrigger() == 0 && distance > actionBean.getActionRadius())) {
                        //动作已经启动，且是不可执行状态，表明当前beacon没离开，若要重新执行，需先离开状态，也就是state为0，再重新设置已进入
                        if (actionBean.getState() == 1) {
                            // Repeating actions still within their interval are skipped with their
                            // state left at 1, so they can fire on a later cycle once the interval
                            // has passed.
                            boolean isCanExecute = (actionBean.getIsDisposable() == 0 && (System.currentTimeMillis() - actionBean.getLastExecuteTime()) / 1000 < actionBean.getIntervalTimeOfExecution()) ? false : true;
                            if (!isCanExecute) {
                                continue;
                            }
                            ExecuteAction executeAction = new ExecuteAction();
                            executeAction.action = actionBean;
                            executeAction.beacon = beacon;
                            //获取绑定的设备
                            BeaconInfo beaconInfo = BeaconInfoDao.getInstance().getBeaconInfoWithUser(beacon.uuid, beacon.majorId, beacon.minorId);
                            // Falls back to the ranged beacon when no stored beacon is bound, so
                            // the name shown is whatever beaconName that object carries.
                            if (beaconInfo == null) {
                                beaconInfo = beacon;
                            }
                            executeAction.name = beaconInfo.beaconName;
                            // Order 3 makes executeAction and the notifications treat this as a
                            // device action opened by beacon id.
                            executeAction.order = 3;
                            // The state is set to 0 right after emission on this thread, while
                            // executeAction may still be running on the observer thread.
                            e.onNext(executeAction);
                            //本次持续期间不再触发,等待beacon离开时恢复
                            BeaconActionDao.getInstance().updateActionState(actionBean.getId(), 0);
                        }

                    } else {
                        //重置动作可执行状态
                        BeaconActionDao.getInstance().updateActionState(actionBean.getId(), 1);
                    }
                }
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new org.reactivestreams.Subscriber<ExecuteAction>() {
                    private Subscription mSubscription;

                    @Override
                    public void onSubscribe(Subscription s) {
                        mSubscription = s;
                        mSubscription.request(1);
                    }

                    @Override
                    public void onNext(ExecuteAction executeAction) {
                        // The next action is requested only after executeAction returns, so this
                        // beacon's device actions run one after another.
                        executeAction(executeAction.action, executeAction.name, executeAction.beacon, executeAction.userId, executeAction.order);
                        mSubscription.request(1);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mSubscription.cancel();
                        mSubscription = null;
                    }

                    @Override
                    public void onComplete() {
                        mSubscription.cancel();
                        mSubscription = null;
                    }
                });

    }


    /**
     * 检查并执行用户的动作
     *
     * @param actions
     * @param userId
     */
    private void checkAndExecuteActionsWithUser(final BeaconInfo beacon, final List<BeaconActionBean> actions, final String userId) {

        if (actions == null) {
            return;
        }

        Flowable.create(new FlowableOnSubscribe<ExecuteAction>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<ExecuteAction> e) throws Exception {

                // Same trigger, state and interval rules as the device checker, with the user id
                // attached for notifications.
                double distance = Double.valueOf(beacon.distance);
                for (BeaconActionBean actionBean : actions) {
                    //检测设备与beacon的距离是否符合动作设置的
                    if ((actionBean.getActionTrigger() == 1 && distance < actionBean.getActionRadius()) ||
                            (actionBean.getActionTrigger() == 0 && distance > actionBean.getActionRadius())) {
                        //动作已经启动，且是不可执行状态，表明当前beacon没离开，若要重新执行，需先离开状态，也就是state为0，再重新设置已进入
                        if (actionBean.getState() == 1) {
                            boolean isCanExecute = (actionBean.getIsDisposable() == 0 && (System.currentTimeMillis() - actionBean.getLastExecuteTime()) / 1000 < actionBean.getIntervalTimeOfExecution()) ? false : true;
                            if (!isCanExecute) {
                                continue;
                            }
                            ExecuteAction executeAction = new ExecuteAction();
                            executeAction.action = actionBean;
                            executeAction.beacon = beacon;
                            executeAction.userId = userId;
                            //获取用户的名字
                            Friend friend = FriendDao.getInstance().getFriend(userId);
                            // An unknown friend yields an empty name, so the notification content
                            // starts with a space.
                            executeAction.name = (friend == null ? "" : friend.getNickName());
                            // Order 2 makes notifications open the user given by userId.
                            executeAction.order = 2;
                            e.onNext(executeAction);
                            //本次持续期间不再触发,等待beacon离开时恢复
                            BeaconActionDao.getInstance().updateActionState(actionBean.getId(), 0);
                        }

                    } else {
                        //重置动作可执行状态
                        BeaconActionDao.getInstance().updateActionState(actionBean.getId(), 1);
                    }
                }
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new org.reactivestreams.Subscriber<ExecuteAction>() {
                    private Subscription mSubscription;

                    @Override
                    public void onSubscribe(Subscription s) {
                        mSubscription = s;
                        mSubscription.request(1);
                    }

                    @Override
                    public void onNext(ExecuteAction executeAction) {
                        // The next user action is requested only after executeAction has returned.
                        executeAction(executeAction.action, executeAction.name, executeAction.beacon, executeAction.userId, executeAction.order);
                        mSubscription.request(1);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mSubscription.cancel();
                        mSubscription = null;
                    }

                    @Override
                    public void onComplete() {
                        mSubscription.cancel();
                        mSubscription = null;
                    }
                });

    }


    /**
     * Records that an action ran: repeating actions get lastExecuteTime set to now, one-shot
     * actions get isExecute 0 so executeAction rejects them later. For group-find actions, the
     * same update is applied to every action of that group-find with the same create time, so one
     * firing throttles them all.
     */
    private void updateActionExecute(BeaconActionBean actionBean) {

        //群找动作
        if (actionBean.getOwnerCategory() == 2) {
            // A null result skips the update loop but still removes the busy pair and sends the
            // broadcast.
            List<BeaconActionBean> beaconActionBeans = BeaconActionDao.getInstance().getActionsForGroupFind(actionBean.getObjectId(), actionBean.getGroupFindCreateTime());
            if (beaconActionBeans != null) {
                for (BeaconActionBean beaconActionBean : beaconActionBeans) {
                    // isDisposable 0 marks a repeating action; any other value marks one that runs
                    // once.
                    if (beaconActionBean.getIsDisposable() == 0) {
                        //获取最近一次执行的时间
                        beaconActionBean.setLastExecuteTime(System.currentTimeMillis());
                    } else {
                        //执行过后设置为不可执行状态
                        beaconActionBean.setIsExecute(0);
                    }
                    LogUtils.d("更新群找动作：" + beaconActionBean);
                    BeaconActionDao.getInstance().createOrUpdateAction(beaconActionBean);
                }
            }
            //更新一下
            GroupFindActionState groupFindActionState = new GroupFindActionState();
            groupFindActionState.setGourpFindId(actionBean.getObjectId());
            groupFindActionState.setCreateTime(actionBean.getGroupFindCreateTime());
            // Builds the pair from the action's object id and create time and removes any equal
            // pair from executeGroupFindIds.
            executeGroupFindIds.remove(groupFindActionState);
        } else {
            if (actionBean.getIsDisposable() == 0) {
                //获取最近一次执行的时间
                actionBean.setLastExecuteTime(System.currentTimeMillis());
            } else {
                //执行过后设置为不可执行状态
                actionBean.setIsExecute(0);
            }
            BeaconActionDao.getInstance().createOrUpdateAction(actionBean);
        }

        //发送广播
        ActionBeanBroadcastUtils.broadcastUpdateAction(this);

    }

    /**
     * Called from the group-find subscribers' finally blocks; it builds the same object-id and
     * create-time pair as updateActionExecute and removes an equal pair.
     */
    private void releaseGroupFindState(BeaconActionBean actionBean) {
        GroupFindActionState groupFindActionState = new GroupFindActionState();
        groupFindActionState.setGourpFindId(actionBean.getObjectId());
        groupFindActionState.setCreateTime(actionBean.getGroupFindCreateTime());
        executeGroupFindIds.remove(groupFindActionState);
    }

    @Override
    public void onDestroy() {

        // Stored upload states are moved to failed first, so records left uploading (1) by a
        // killed request become retryable (3) after restart.
        super.onDestroy();
        LogUtils.tag("WatchDog").d("BeaconService 被杀死了");


        //--将所有的状态修改为不成功的状态---
        BeaconLocationDao.getInstance().changeStateToFail();
        // Clearing and nulling the static RxManager disposes the wifi poll and pending
        // subscriptions, and lets the next onStart pass its guard and reinitialize.
        if (mRxManager != null) {
            mRxManager.clear(this);
            mRxManager = null;
        }

        // Unregistered only once, because the field is set to null after the first call.
        if (mBluetoothStateListener != null) {
            unregisterReceiver(mBluetoothStateListener);
            mBluetoothStateListener = null;
        }
        // A delayed stop still sleeping would otherwise run after teardown; its onNext also
        // returns early once mBeaconManager is null.
        if (mStopRangingDisposable != null) {
            mStopRangingDisposable.dispose();
            mStopRangingDisposable = null;
        }
        // Unbind, notifier removal and parser removal undo initBeaconManager on the shared
        // application-wide manager.
        if (mBeaconManager != null) {
            mBeaconManager.unbind(this);
            mBeaconManager.removeRangeNotifier(mSampleRangeNotifier);
            mBeaconManager.getBeaconParsers().remove(mBeaconParser);
            mBeaconManager = null;
        }

        BeaconUtils.getInstance().stopAdvertisements();
        // Resets the stored states of all actions, the same call made when Bluetooth turns off.
        BeaconActionDao.getInstance()
                .updateAllActionsState();
        MediaPlayerManager.getInstance().onDestroy();
        // Starts this service again as the last teardown step; the new start runs onStart with
        // mRxManager null and rebuilds everything.
        onEnd(null);
    }

    /**
     * Lets bound clients call public methods such as getCacheBeacons and startRanging directly.
     */
    public class BeaconServiceBinder extends Binder {
        public BeaconService getService() {
            return BeaconService.this;
        }
    }

    private class BluetoothStateListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the default for a missing extra and matches neither case, so it is ignored, as
            // are the turning-on and turning-off states.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    //蓝牙已经关闭
                    LogUtils.d("蓝牙关闭");
                    // Action states are reset before ranging stops, and the stop is delayed by 60
                    // seconds inside stopRanging.
                    BeaconActionDao.getInstance()
                            .updateAllActionsState();
                    if (mBeaconManager != null) {
                        stopRanging();
                    }
                    break;
                case BluetoothAdapter.STATE_ON:
                    //蓝牙已经开启
                    LogUtils.d("蓝牙开启");

                    // mBeaconManager is null only after onDestroy; otherwise the existing manager
                    // just restarts ranging, which also cancels a pending delayed stop.
                    if (mBeaconManager == null) {
                        initBeaconManager();
                    } else {
                        startRanging();
                    }

                    break;
            }
        }
    }


    /**
     * Gathers the leave-type actions of each gone beacon per owner type, the same way
     * executeActions does for updates. It hands them to the leave checkers, which ignore distance
     * because the beacon is no longer ranged.
     */
    private void startLeaveActions(final List<BeaconInfo> lastBeaconInfos) {
        if (lastBeaconInfos == null) {
            return;
        }
        Flowable.create(new FlowableOnSubscribe<CheckActionBean>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<CheckActionBean> e) throws Exception {
                // The three lookups use the AndLeave queries, which select leave actions
                // separately from the update-time queries.
                for (BeaconInfo beaconInfo : lastBeaconInfos) {
                    //检测用户动作
                    String userId = BeaconForUserDao.getInstance()
                            .getUserId(beaconInfo.uuid, beaconInfo.majorId, beaconInfo.minorId);
                    // The user branch runs only when the gone beacon is bound to a user, as in
                    // executeActions.
                    if (!TextUtils.isEmpty(userId)) {
                        List<BeaconActionBean> beaconActionBeans = BeaconActionDao.getInstance().getAllActionsOfUserWithIsExecuteAndLeave(beaconInfo.uuid, beaconInfo.majorId, beaconInfo.minorId);
                        if (!Check.isEmpty(beaconActionBeans)) {
                            CheckActionBean checkActionBean = new CheckActionBean();
                            checkActionBean.actionType = USER_ACTION;
                            checkActionBean.userId = userId;
                            checkActionBean.beacon = beaconInfo;
                            checkActionBean.actionBeans = beaconActionBeans;
                            e.onNext(checkActionBean);
                        }
                    }
                    //设备动作
                    List<BeaconActionBean> beaconActionBeans = BeaconActionDao.getInstance().getAllActionsOfDeviceWithIsExecuteAndLeave(beaconInfo.uuid, beaconInfo.majorId, beaconInfo.minorId);
                    // Device leave actions keep the beacon so the leave checker can look up its
                    // bound name.
                    if (!Check.isEmpty(beaconActionBeans)) {
                        CheckActionBean checkActionBean = new CheckActionBean();
                        checkActionBean.beacon = beaconInfo;
                        checkActionBean.actionType = BEACON_ACTION;
                        checkActionBean.actionBeans = beaconActionBeans;
                        e.onNext(checkActionBean);
                    }

                    //群找动作
                    List<BeaconActionBean> beaconActionBena = BeaconActionDao.getInstance().getAllActionsOfGroupFindWithIsExecuteAndLeave(beaconInfo.uuid, beaconInfo.majorId, beaconInfo.minorId);
                    // After the three groups are emitted, updateActionStateOnLeave runs on this
                    // thread for the same beacon. The action lists are already loaded, so that
                    // update does not change which actions were queued.
                    if (!Check.isEmpty(beaconActionBena)) {
                        CheckActionBean checkActionBean = new CheckActionBean();
                        checkActionBean.beacon = beaconInfo;
                        checkActionBean.actionType = GROUP_FIND_ACTION;
                        checkActionBean.actionBeans = beaconActionBena;
                        e.onNext(checkActionBean);
                    }

                    //执行完动作后状态在更新
                    BeaconActionDao.getInstance().updateActionStateOnLeave(beaconInfo.uuid, beaconInfo.majorId, beaconInfo.minorId);
                }
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new org.reactivestreams.Subscriber<CheckActionBean>() {
                    private Subscription mSubscription;

                    @Override
                    public void onSubscribe(Subscription s) {
                        this.mSubscription = s;
                        mSubscription.request(1);
                    }

                    @Override
                    public void onNext(CheckActionBean checkActionBean) {
                        // The group-find leave checker gets no beacon because it names the
                        // notification after the group-find, not the beacon.
                        switch (checkActionBean.actionType) {
                            case USER_ACTION:
                                checkAndExecuteActionsWithLeaveWithUser(checkActionBean.actionBeans,
                                        checkActionBean.userId);
                                break;
                            case BEACON_ACTION:
                                checkAndExecuteActionsWithLeaveWithBeacon(checkActionBean.beacon,
                                        checkActionBean.actionBeans);
                                break;
                            case GROUP_FIND_ACTION:
                                checkAndExecuteActionsWithLeaveWithGroupFind(checkActionBean.actionBeans);
                                break;
                        }
                        mSubscription.request(1);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mSubscription.cancel();
                        mSubscription = null;
                    }

                    @Override
                    public void onComplete() {
                        mSubscription.cancel();
                        mSubscription = null;
                    }
                });
    }


    /**
     * 当设备与Beacon离开时检查并执行群找的动作，且需是离开的类型的动作
     *
     * @param actions 群找的所有的动作
     */
    private void checkAndExecuteActionsWithLeaveWithGroupFind(final List<BeaconActionBean> actions) {
        // Runs the leave-type (trigger 0) group-find actions with the same interval and busy-pair
        // rules as checkAndExecuteActionsWithGroupFind, but without any distance test or state
        // update.
        if (actions == null) {
            return;
        }
        Flowable.create(new FlowableOnSubscribe<ExecuteAction>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<ExecuteAction> e) throws Exception {

                for (BeaconActionBean actionBean : actions) {
                    //表明是离开类型的动作
                    if (actionBean.getActionTrigger() == 0) {
                        // Trigger 1 actions are skipped here because they fire only on entering
                        // the radius.
                        boolean isCanExecute = (actionBean.getIsDisposable() == 0 && (System.currentTimeMillis() - actionBean.getLastExecuteTime()) / 1000 < actionBean.getIntervalTimeOfExecution()) ? false : true;
                        if (isCanExecute) {
                            ExecuteAction executeAction = new ExecuteAction();
                            executeAction.action = actionBean;
                            // Without an object id and a non-zero create time, or without a stored
                            // group-find, nothing is emitted for the action.
                            BeaconForGroupFind beaconForGroupFind = null;
                            if (!Check.isEmpty(actionBean.getObjectId()) && actionBean.getGroupFindCreateTime() != 0) {
                                beaconForGroupFind = BeaconForGroupFindDao.getInstance().getGroupFindFromId(actionBean.getObjectId());
                            }
                            //该动作没有对应的群找时，不执行群找
                            if (beaconForGroupFind != null) {
                                // A busy pair for this group-find and create time ends the whole
                                // emission, as in the update-time checker.
                                for (GroupFindActionState groupFindActionState : executeGroupFindIds) {
                                    if (groupFindActionState.getGourpFindId().equals(beaconForGroupFind.getGroupFindId())
                                            && groupFindActionState.getCreateTime() == actionBean.getGroupFindCreateTime()) {
                                        //表示当前beacon在同一时间段内，已经触发别的群找动作
                                        e.onComplete();
                                        return;
                                    }
                                }

                                GroupFindActionState groupFindActionState = new GroupFindActionState();
                                groupFindActionState.setCreateTime(actionBean.getGroupFindCreateTime());
                                groupFindActionState.setGourpFindId(beaconForGroupFind.getGroupFindId());
                                // Recorded before emission and removed in the subscriber's finally
                                // block after executeAction returns.
                                executeGroupFindIds.add(groupFindActionState);
                                executeAction.name = beaconForGroupFind.getGroupFindTitle() + UIUtils.getString(R.string.group_find_target_Item);
                                executeAction.order = 1;
                                e.onNext(executeAction);
                            }
                        }
                    }
                }
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new org.reactivestreams.Subscriber<ExecuteAction>() {
                    private Subscription mSubscription;

                    @Override
                    public void onSubscribe(Subscription s) {
                        this.mSubscription = s;
                        mSubscription.request(1);
                    }

                    @Override
                    public void onNext(ExecuteAction executeAction) {

                        try {
                            // A null beacon makes executeAction append the beacon-gone text
                            // instead of a distance.
                            executeAction(executeAction.action, executeAction.name, null, executeAction.userId, executeAction.order);
                        } finally {
                            releaseGroupFindState(executeAction.action);
                        }
                        mSubscription.request(1);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mSubscription.cancel();
                        mSubscription = null;
                    }

                    @Override
                    public void onComplete() {
                        mSubscription.cancel();
                        mSubscription = null;
                    }
                });
    }


    /**
     * 当设备与Beacon离开时检查并执行设备的动作，又是离开的类型的动作
     *
     * @param actions 设备的所有的动作
     */
    private void checkAndExecuteActionsWithLeaveWithBeacon(final BeaconInfo beacon,
                                                           final List<BeaconActionBean> actions) {
        // Runs leave-type device actions of a gone beacon, applying only the repeat-interval rule.
        if (actions == null) {
            return;
        }
        Flowable.create(new FlowableOnSubscribe<ExecuteAction>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<ExecuteAction> e) throws Exception {

                for (BeaconActionBean actionBean : actions) {

                    //表明是离开类型的动作
                    if (actionBean.getActionTrigger() == 0) {
                        boolean isCanExecute = (actionBean.getIsDisposable() == 0 && (System.currentTimeMillis() - actionBean.getLastExecuteTime()) / 1000 < actionBean.getIntervalTimeOfExecution()) ? false : true;
                        if (isCanExecute) {
                            ExecuteAction executeAction = new ExecuteAction();
                            executeAction.action = actionBean;
                            //获取绑定的设备
                            BeaconInfo beaconInfo = BeaconInfoDao.getInstance().getBeaconInfoWithUser(beacon.uuid, beacon.majorId, beacon.minorId);
                            // Falls back to the gone beacon itself when no stored beacon is bound
                            // to it.
                            if (beaconInfo == null) {
                                beaconInfo = beacon;
                            }
                            executeAction.name = beaconInfo.beaconName;
                            executeAction.order = 3;
                            // Nothing in this checker changes the action state;
                            // updateActionStateOnLeave in startLeaveActions handles that.
                            e.onNext(executeAction);
                        }
                    }
                }
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new org.reactivestreams.Subscriber<ExecuteAction>() {
                    private Subscription mSubscription;

                    @Override
                    public void onSubscribe(Subscription s) {
                        this.mSubscription = s;
                        mSubscription.request(1);
                    }

                    @Override
                    public void onNext(ExecuteAction executeAction) {

                        // The beacon is passed as null so the content reads as a leave event
                        // rather than showing a distance.
                        executeAction(executeAction.action, executeAction.name, null, executeAction.userId, executeAction.order);
                        mSubscription.request(1);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mSubscription.cancel();
                        mSubscription = null;
                    }

                    @Override
                    public void onComplete() {
                        mSubscription.cancel();
                        mSubscription = null;
                    }
                });
    }

    /**
     * 当用户与Beacon离开时检查并执行该用户的动作，且需是离开的类型的动作
     *
     * @param actions 用户的所有的动作
     * @param userId  用户id
     */
    private void checkAndExecuteActionsWithLeaveWithUser(final List<BeaconActionBean> actions,
                                                         final String userId) {
        // Runs leave-type user actions for the user bound to the gone beacon, applying only the
        // repeat-interval rule.
        if (actions == null) {
            return;
        }
        Flowable.create(new FlowableOnSubscribe<ExecuteAction>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<ExecuteAction> e) throws Exception {
                for (BeaconActionBean actionBean : actions) {

                    //表明是离开类型的动作
                    if (actionBean.getActionTrigger() == 0) {
                        boolean isCanExecute = (actionBean.getIsDisposable() == 0 && (System.currentTimeMillis() - actionBean.getLastExecuteTime()) / 1000 < actionBean.getIntervalTimeOfExecution()) ? false : true;
                        if (isCanExecute) {
                            ExecuteAction executeAction = new ExecuteAction();
                            executeAction.userId = userId;
                            executeAction.action = actionBean;
                            //获取用户的名字
                            Friend friend = FriendDao.getInstance().getFriend(userId);
                            // An unknown friend gives an empty name, as in the update-time user
                            // checker.
                            executeAction.name = (friend == null ? "" : friend.getNickName());
                            executeAction.order = 2;
                            e.onNext(executeAction);
                        }
                    }
                }
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new org.reactivestreams.Subscriber<ExecuteAction>() {
                    private Subscription mSubscription;

                    @Override
                    public void onSubscribe(Subscription s) {
                        this.mSubscription = s;
                        mSubscription.request(1);
                    }

                    @Override
                    public void onNext(ExecuteAction executeAction) {
                        // Executed one at a time; the next action is requested after executeAction
                        // returns.
                        executeAction(executeAction.action, executeAction.name, null, executeAction.userId, executeAction.order);
                        mSubscription.request(1);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mSubscription.cancel();
                        mSubscription = null;
                    }

                    @Override
                    public void onComplete() {
                        mSubscription.cancel();
                        mSubscription = null;
                    }
                });

    }

    /**
     * 执行动作的具体方法实现
     *
     * @param actionBean
     * @param objectName
     * @param beaconInfo
     * @param userId
     * @param order
     */
    private synchronized void executeAction(final BeaconActionBean actionBean,
                                            final String objectName, final BeaconInfo beaconInfo,
                                            final String userId, final int order) {
        // temp is the suffix appended to notification texts: the distance label followed by the
        // ranged distance, or by the beacon-gone text when beaconInfo is null, as on every leave
        // path.
        final String temp;
        if (beaconInfo == null) {
            temp = UIUtils.getString(R.string.beafinsh_distance) + UIUtils.getString(R.string.beacon_gone_action);
        } else {
            temp = UIUtils.getString(R.string.beafinsh_distance) + beaconInfo.distance;
        }

        // An action already marked one-shot-done (isExecute 0) is dropped. This check uses the
        // emitted copy, not the row re-read below.
        if (actionBean == null || actionBean.getIsExecute() == 0) {
            return;
        }
        //是否勿扰模式

        AppSp sharedPreferences = AppSp.getInstance(this);
        // Read on every call, so a change to the close-all setting takes effect on the next
        // action.
        boolean isCloseAllActions = sharedPreferences.getIsCloseAllActions(false);
        if (isCloseAllActions) {
            // Only action type 5 gets past this check while all actions are closed, and case 5
            // below checks the same flag again.
            if (actionBean.getActionType() != 5) {
                return;
            }
        }

        // Wi-Fi entries are looked up by the beacon ids stored on the action, so only networks
        // bound to that beacon are considered.
        List<BeaconForWifi> beaconForWifis = BeaconForWifiDao.getInstance().getBeaconForWifiWithBeacon(actionBean.getBeaconUuid(), actionBean.getBeaconMajor(), actionBean.getBeaconMinor());
        boolean isOpenSafeWifi = false;
        if (!Check.isEmpty(beaconForWifis)) {

            // The for-each reads the volatile field once, so a list swapped in by the wifi
            // listener mid-loop is not seen; the break leaves only the inner loop.
            for (String nowSSID : mNearbyWifiSSIDs) {
                for (BeaconForWifi beaconForWifi : beaconForWifis) {
                    if(beaconForWifi == null){
                        continue;
                    }
                    // A match needs the entry's open-safe flag and an SSID equal to a nearby one
                    // after quote removal; null entries are skipped.
                    if (beaconForWifi.getIsOpenSafe() && beaconForWifi.getSsid().equals(nowSSID)) {
                        isOpenSafeWifi = true;
                        break;
                    }
                }
            }


            // Returning here skips updateActionExecute as well, so neither lastExecuteTime nor
            // isExecute changes and the action can run again once that network is gone.
            if (isOpenSafeWifi) {
                //当前所在的wifi是不安全的wifi 动作不执行
                //执行的时间不记录
                return;
            }
        }

        //--重新验证动作状态，以防上面的耗时操作使动作状态发生了改变---

        BeaconActionBean beaconActionBeanNow = BeaconActionDao.getInstance().getActionWithId(actionBean.getId());
        // Uses the freshly read row when it exists, so the content, type and parameters reflect
        // any edit made since the checker loaded the action. A deleted row falls back to the
        // emitted copy.
        if (beaconActionBeanNow == null) {
            beaconActionBeanNow = actionBean;
        }

        // Any exception in the switch, such as a malformed volume value or a missing telephone, is
        // printed and also skips updateActionExecute, so the action is not recorded as run.
        try {
            //内容
            String content = beaconActionBeanNow.getActionTrigger() == 1 ? objectName + " " + UIUtils.getString(R.string.action_content_in, beaconActionBeanNow.getActionRadius()) : objectName + " " + UIUtils.getString(R.string.action_content_out, beaconActionBeanNow.getActionRadius());
            // isGroupFind and groupFindId are final because the music branch reads them inside a
            // delayed Runnable.
            final boolean isGroupFind;
            final String groupFindId;
            //判断启动的动作是否是群找触发的
            BeaconForGroupFind beaconForGroupFind = null;
            // Only order 1 calls count as group-find; user and device actions never look up a
            // group-find even if their object id is set.
            if (order == 1 && !Check.isEmpty(beaconActionBeanNow.getObjectId()) && beaconActionBeanNow.getGroupFindCreateTime() != 0) {
                beaconForGroupFind = BeaconForGroupFindDao.getInstance().getGroupFindFromId(beaconActionBeanNow.getObjectId());
            }
            if (beaconForGroupFind == null) {
                isGroupFind = false;
                groupFindId = "";
            } else {
                isGroupFind = true;
                groupFindId = beaconForGroupFind.getGroupFindId();
            }

            //根据不同的动作，执行不同的动作内容
            switch (beaconActionBeanNow.getActionType()) {
                // Type 0 posts a notice whose text is the action's own content plus the distance
                // suffix.
                case 0:
                    //发送通知
                    String contentNotice = beaconActionBeanNow.getActionContent();
                    if (isGroupFind) {
                        sendNotificationWithGroupFind(beaconActionBeanNow, content, groupFindId, contentNotice + temp);
                    } else {
                        // noticeOpenData tells MainActivity what to open: the user id for order 2,
                        // the bound beacon id or an empty string for order 3, and null for order 1
                        // when no group-find was found.
                        String noticeOpenData = null;
                        switch (order) {
                            case 2:
                                noticeOpenData = userId;
                                break;
                            case 3:
                                BeaconInfo beaconInfo2 = BeaconInfoDao.getInstance().getBeaconInfoWithUser(beaconActionBeanNow.getBeaconUuid(), beaconActionBeanNow.getBeaconMajor(), beaconActionBeanNow.getBeaconMinor());
                                // The bound beacon is looked up by the action's stored ids, not by
                                // the ranged beacon passed in.
                                noticeOpenData = beaconInfo2 == null ? "" : String.valueOf(beaconInfo2.id);
                                break;
                        }
                        sendNotificationForNotice(beaconActionBeanNow, content, contentNotice + temp, noticeOpenData, order);
                    }
                    break;
                // Type 1 queues music playback: the action content is the audio source and its
                // file name appears in the text.
                case 1:
                    //播放无线电台
                    final String title = beaconActionBeanNow.getActionTrigger() == 1
                            ? objectName + " " + UIUtils.getString(R.string.action_content_in,
                            beaconActionBeanNow.getActionRadius())
                            : objectName + " " + UIUtils.getString(R.string.action_content_out,
                            beaconActionBeanNow.getActionRadius());
                    // The text combines a fixed label with the file name taken from the action
                    // content.
                    final String text = UIUtils.getString(R.string.device_play_music)
                            + FileUtils.getFileName(beaconActionBeanNow.getActionContent());

                    // Copies into final locals because the nested Runnables capture them.
                    final BeaconActionBean finalBeaconActionBean = beaconActionBeanNow;
                    final boolean finalIsGroupFind = isGroupFind;
                    // Playback is delayed by one second on the short thread pool, then posted to
                    // the main thread. updateActionExecute below does not wait for it, so the
                    // action is recorded before the music starts.
                    ThreadManager.getShortPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            //当前延迟1秒中
                            SystemClock.sleep(1000);
                            // playMusic and notifyStopMusic run on the main thread, where the
                            // toast in notifyStopMusic has to be shown.
                            UIUtils.runInMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    //获取数据
                                    String finalGroupFindId = groupFindId;
                                    String id = "";
                                    // Without a group-find, the id resolves as for notices; with
                                    // one, the group-find id is used.
                                    if (!finalIsGroupFind) {
                                        switch (order) {
                                            case 2:
                                                id = userId;
                                                break;
                                            case 3:
                                                BeaconInfo boundBeaconInfo = BeaconInfoDao.getInstance().getBeaconInfoWithUser(
                                                        finalBeaconActionBean.getBeaconUuid(), finalBeaconActionBean.getBeaconMajor(), finalBeaconActionBean.getBeaconMinor());
                                                id = boundBeaconInfo == null ? "" : String.valueOf(boundBeaconInfo.id);
                                                break;
                                        }
                                    } else {
                                        id = finalGroupFindId;
                                    }

                                    // text + temp becomes the logged content; the title is the in
                                    // or out sentence built above.
                                    playMusic(finalBeaconActionBean, finalIsGroupFind, order, id, title, text + temp,
                                            finalBeaconActionBean.getActionContent());
                                    // Posts the stop-music notification right after queueing, with
                                    // a toast first.
                                    notifyStopMusic();
                                }
                            });
                        }
                    });

                    break;
                // Type 2 places a call to the action's telephone, then posts a notice. The notice
                // is posted even when phoneCall returns early for lack of permission.
                case 2:
                    //拨打电话
                    phoneCall(beaconActionBeanNow.getTelephone());
                    //拨打电话的通知
                    String text3 = UIUtils.getString(R.string.device_call_phone) + beaconActionBeanNow.getTelephone();
                    // Group-find notices open the group-find; the others follow the same
                    // order-based open data as type 0.
                    if (isGroupFind) {
                        String contentText4 = text3 + temp;
                        sendNotificationWithGroupFind(beaconActionBeanNow, content, groupFindId, contentText4);
                    } else {
                        String openData = null;
                        switch (order) {
                            case 2:
                                openData = userId;
                                break;
                            case 3:
                                BeaconInfo beaconInfo2 = BeaconInfoDao.getInstance().getBeaconInfoWithUser(beaconActionBeanNow.getBeaconUuid(), beaconActionBeanNow.getBeaconMajor(), beaconActionBeanNow.getBeaconMinor());
                                openData = beaconInfo2 == null ? "" : String.valueOf(beaconInfo2.id);
                                break;
                        }
                        sendNotificationForNotice(beaconActionBeanNow, content, text3 + temp, openData, order);
                    }
                    break;
                // Type 3 sends an SMS with the action content to the action's telephone before
                // posting a notice with that same content. If sending throws, the notice is not
                // posted.
                case 3:
                    //发送短信
                    sendSMS(beaconActionBeanNow.getTelephone(), beaconActionBeanNow.getActionContent());
                    //发送短信通知
                    String contentSMS = beaconActionBeanNow.getActionContent();
                    if (isGroupFind) {
                        contentSMS = contentSMS + temp;
                        sendNotificationWithGroupFind(beaconActionBeanNow, content, groupFindId, contentSMS);
                    } else {
                        String smdOpenData = null;
                        switch (order) {
                            case 2:
                                smdOpenData = userId;
                                break;
                            case 3:
                                BeaconInfo beaconInfo2 = BeaconInfoDao.getInstance().getBeaconInfoWithUser(beaconActionBeanNow.getBeaconUuid(), beaconActionBeanNow.getBeaconMajor(), beaconActionBeanNow.getBeaconMinor());
                                smdOpenData = beaconInfo2 == null ? "" : String.valueOf(beaconInfo2.id);
                                break;
                        }
                        sendNotificationForNotice(beaconActionBeanNow, content, contentSMS + temp, smdOpenData, order);
                    }


                    break;
                // Type 4 launches the app whose package name is the action content and reports the
                // app's display name in the notice.
                case 4:
                    //-----执行动作------
                    openAPP(beaconActionBeanNow.getActionContent());
                    //----打开APP发送通知---
                    String text2 = UIUtils.getString(R.string.device_open_app)
                            + PackageUtils.getApplicationName(beaconActionBeanNow.getActionContent());

                    if (isGroupFind) {
                        String contentOpenApp = text2 + temp;
                        sendNotificationWithGroupFind(beaconActionBeanNow, content, groupFindId, contentOpenApp);
                    } else {
                        String openData2 = null;
                        switch (order) {
                            case 2:
                                openData2 = userId;
                                break;
                            case 3:
                                BeaconInfo beaconInfo2 = BeaconInfoDao.getInstance().getBeaconInfoWithUser(beaconActionBeanNow.getBeaconUuid(), beaconActionBeanNow.getBeaconMajor(), beaconActionBeanNow.getBeaconMinor());
                                openData2 = beaconInfo2 == null ? "" : String.valueOf(beaconInfo2.id);
                                break;
                        }
                        sendNotificationForNotice(beaconActionBeanNow, content, text2 + temp, openData2, order);
                    }
                    break;
                // Type 5 opens the action content as a URL. The close-all check here returns
                // before anything runs, skipping the notice and updateActionExecute.
                case 5:
                    //---------执行打开网站的动作--
                    if (isCloseAllActions) {
                        return;
                    }
                    // startActivity from a service needs FLAG_ACTIVITY_NEW_TASK, which openWebSite
                    // adds. A URL no activity can handle throws and is caught below.
                    openWebSite(beaconActionBeanNow.getActionContent());
                    //内容
                    String contentOpenWeb2 = UIUtils.getString(R.string.device_open_website) + beaconActionBeanNow.getActionContent();
                    if (isGroupFind) {
                        String contentOpenApp = contentOpenWeb2 + temp;
                        sendNotificationWithGroupFind(beaconActionBeanNow, content, groupFindId, contentOpenApp);
                    } else {
                        String openData3 = null;
                        switch (order) {
                            case 2:
                                openData3 = userId;
                                break;
                            case 3:
                                BeaconInfo beaconInfo2 = BeaconInfoDao.getInstance().getBeaconInfoWithUser(beaconActionBeanNow.getBeaconUuid(), beaconActionBeanNow.getBeaconMajor(), beaconActionBeanNow.getBeaconMinor());
                                openData3 = beaconInfo2 == null ? "" : String.valueOf(beaconInfo2.id);
                                break;
                        }
                        sendNotificationForNotice(beaconActionBeanNow, content, contentOpenWeb2 + temp, openData3, order);
                    }
                    break;
                // Type 6 sets the volume of several streams to the integer in the action content
                // and reports that value in the notice.
                case 6:
                    //------执行修改音量的动作----
                    changeMeetingMode(beaconActionBeanNow.getActionContent());
                    // Reached only if changeMeetingMode did not throw, so a non-numeric content
                    // produces no notice.
                    String contentVolume2 = UIUtils.getString(R.string.device_volume) + beaconActionBeanNow.getActionContent();
                    if (isGroupFind) {
                        String contentOpenApp = contentVolume2 + temp;
                        sendNotificationWithGroupFind(beaconActionBeanNow, content, groupFindId, contentOpenApp);
                    } else {
                        String openData3 = null;
                        switch (order) {
                            case 2:
                                openData3 = userId;
                                break;
                            case 3:
                                BeaconInfo beaconInfo2 = BeaconInfoDao.getInstance().getBeaconInfoWithUser(beaconActionBeanNow.getBeaconUuid(), beaconActionBeanNow.getBeaconMajor(), beaconActionBeanNow.getBeaconMinor());
                                openData3 = beaconInfo2 == null ? "" : String.valueOf(beaconInfo2.id);
                                break;
                        }
                        sendNotificationForNotice(beaconActionBeanNow, content, contentVolume2 + temp, openData3, order);
                    }

                    break;
            }

            // beaconActionBeanNow is never null here because of the fallback above, so every
            // completed case is recorded through updateActionExecute.
            if (beaconActionBeanNow != null) {
                updateActionExecute(beaconActionBeanNow);
            }
        } catch (Exception e) {
            // Swallowing the exception keeps the io subscriber alive, so the checker requests the
            // next action normally.
            e.printStackTrace();
        }
    }

    /**
     * Applies one integer to five audio streams. Integer.valueOf runs outside the try blocks, so
     * non-numeric content throws to executeAction, which then skips the notice and the record.
     */
    private void changeMeetingMode(String mActionContent) {

        AudioManager mAudioManager;
        mAudioManager = (AudioManager) this
                .getSystemService(Context.AUDIO_SERVICE);
        int value = Integer.valueOf(mActionContent);

        // Each stream is set in its own try, so a rejected stream, for example one blocked by a
        // do-not-disturb policy, does not stop the other streams from being set.
        try {
            mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, value, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mAudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, value, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mAudioManager.setStreamVolume(AudioManager.STREAM_RING, value, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mAudioManager.setStreamVolume(AudioManager.STREAM_ALARM, value, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 打开网站
     *
     * @param webSite
     */
    private void openWebSite(String webSite) {
        // Opens the given address with the view action; an empty or malformed address reaches
        // startActivity and any exception goes to executeAction's catch.
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri content_url = Uri.parse(webSite);
        intent.setData(content_url);
        // Needed because a service has no activity task to start the viewer in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 打開APP
     *
     * @param packageName
     */
    private void openAPP(String packageName) {
        // Launching is delegated to PackageUtils.startApp with the stored package name.
        PackageUtils.startApp(packageName);
    }


    /**
     * Sends the text to one number. A null text throws on the length check and is caught by
     * executeAction.
     */
    private void sendSMS(String telphone, String context) {
        SmsManager smsManager = SmsManager.getDefault();

        // Texts longer than 70 characters are split by divideMessage and each part is sent as a
        // separate message; 70 characters or fewer go out as one message.
        if (context.length() > 70) {
            List<String> divideContents = smsManager.divideMessage(context);
            for (String text : divideContents) {
                smsManager.sendTextMessage(telphone, null, text, null, null);
            }
        } else {
            smsManager.sendTextMessage(telphone, null, context, null, null);
        }
    }


    /**
     * 拨打电话
     *
     * @param telphone 电话号码
     */
    private void phoneCall(String telphone) {
        // ACTION_CALL dials immediately instead of opening the dialer, which is why CALL_PHONE
        // must be granted.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telphone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without the permission the call is dropped silently; the notice in executeAction is
        // still posted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            //没有拨打电话的权限时不拨打
            return;
        }
        startActivity(intent);
    }


    /**
     * 发送通知
     *
     * @param noticeTitle
     * @param text
     */
    private void sendNotificationForNotice(BeaconActionBean actionBean, String noticeTitle, String text, String openData, int order) {
        // Posts an action notice that opens MainActivity with the given order and open data, then
        // writes an ActionLog row with the same title and text.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        //发送通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            //创建渠道
            String appName = getString(R.string.app_name);
            //创建通知渠道
            NotificationChannel mChannel = new NotificationChannel(channelid2, appName, NotificationManager.IMPORTANCE_HIGH);
            // On API 26 and later the channel is created on every notice. Creating an existing
            // channel again is allowed, so no existence check is needed.
            mChannel.setDescription("提示触发");
            mChannel.enableLights(true);
            mChannel.setLightColor(0xFFFF0000);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300});
            notificationManager.createNotificationChannel(mChannel);
        }

        // MainActivity reads the orderOpenUI bundle: orderOpen carries the order (2 user, 3
        // device) and orderOpenData the id to show.
        Intent notificationIntent = new Intent(UIUtils.getContext(), MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        Bundle bundle = new Bundle();
        bundle.putInt("orderOpen", order);
        bundle.putString("orderOpenData", openData);
        notificationIntent.putExtra("orderOpenUI", bundle);
        // A random request code with FLAG_CANCEL_CURRENT gives each notice its own PendingIntent,
        // so an older notice still opens its own target.
        PendingIntent pendingIntent = PendingIntent.getActivity(UIUtils.getContext(), new Random().nextInt(), notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // setChannelId overrides the builder's channel argument, so notices go to channelid2, the
        // channel created above.
        Notification notification1 = new NotificationCompat.Builder(this, "subscribe")
                .setAutoCancel(true)
                .setChannelId(channelid2)
                .setContentIntent(pendingIntent)
                .setContentInfo(String.valueOf(1))
                .setContentTitle(noticeTitle)
                .setContentText(text)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.notification_icon)
                .setTicker(noticeTitle)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setDefaults(Notification.DEFAULT_ALL)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.notification_color))
                .build();


        // A random id keeps notices from replacing each other.
        notificationManager.notify(new Random().nextInt(), notification1);

        // The log entry stores the action's beacon ids, not the ranged beacon, together with the
        // notice title and text.
        ActionLog actionLog = new ActionLog();
        actionLog.setTime(System.currentTimeMillis());
        actionLog.setBeaconUuid(actionBean.getBeaconUuid());
        actionLog.setBeaconMinor(actionBean.getBeaconMinor());
        actionLog.setBeaconMajor(actionBean.getBeaconMajor());
        actionLog.setTitle(noticeTitle);
        actionLog.setContent(text);
        ActionLogDao.getInstance().create(actionLog);
    }

    /**
     * 发送群找通知
     *
     * @param noticeTitle
     * @param groupFindId
     * @param text
     */
    private void sendNotificationWithGroupFind(BeaconActionBean actionBean, String noticeTitle, String groupFindId, String text) {

        // Group-find notices always carry orderOpen 1 with the group-find id, so tapping opens
        // that group-find.
        Intent notificationIntent = new Intent(UIUtils.getContext(), MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        Bundle bundle = new Bundle();
        bundle.putInt("orderOpen", 1);
        bundle.putString("orderOpenData", groupFindId);
        notificationIntent.putExtra("orderOpenUI", bundle);
        // FLAG_UPDATE_CURRENT is used here; the random request code still keeps the intents apart.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, new Random().nextInt(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Uses the same channel id as sendNotificationForNotice, so both kinds of notice share one
        // channel and its settings.
        NotificationManager manager = (NotificationManager) UIUtils.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        //兼容8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建渠道
            String appName = getString(R.string.app_name);
            //创建通知渠道
            NotificationChannel mChannel = new NotificationChannel(channelid2, appName, NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription("动作触发");
            mChannel.enableLights(true);
            mChannel.setLightColor(0xFFFF0000);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300});
            manager.createNotificationChannel(mChannel);
        }

        // The title is concatenated with an empty string, so a null title shows as the text null
        // instead of failing.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(UIUtils.getContext(), "subscribe");
        mBuilder.setContentTitle("" + noticeTitle)
                .setTicker("" + noticeTitle)
                .setChannelId(channelid2)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentText(text)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.notification_color));

        // Posted with a random id and then logged like other action notices.
        manager.notify(new Random().nextInt(), mBuilder.build());

        //记录动作执行
        ActionLog actionLog = new ActionLog();
        actionLog.setTime(System.currentTimeMillis());
        actionLog.setBeaconUuid(actionBean.getBeaconUuid());
        actionLog.setBeaconMinor(actionBean.getBeaconMinor());
        actionLog.setBeaconMajor(actionBean.getBeaconMajor());
        actionLog.setTitle(noticeTitle);
        actionLog.setContent(text);
        ActionLogDao.getInstance().create(actionLog);
    }


    /**
     * 获取缓存的beacon
     *
     * @return
     */
    public List<BeaconInfo> getCacheBeacons() {

        // Returns the notifier's cached beacons, or a new empty list before initBeaconManager has
        // run.
        if (mSampleRangeNotifier != null) {

            return mSampleRangeNotifier.getCacheBeacons();
        }
        return new ArrayList<>();
    }


    /**
     * 播放音乐
     *
     * @param isGroupFind
     * @param order
     * @param objectId
     * @param title
     * @param text
     * @param radioUrl
     */
    private void playMusic(final BeaconActionBean actionBean, final boolean isGroupFind, final int order, final String objectId, final String title, final String text, final String radioUrl) {
        // Hands a MusicInfo with the open target and a timestamp to MediaPlayerManager, then logs
        // the action with the title and text it was given.
        MusicInfo musicInfo = new MusicInfo(isGroupFind, order, objectId, title,
                text, radioUrl, System.currentTimeMillis());
        MediaPlayerManager.getInstance().addMusic(musicInfo);

        ActionLog actionLog = new ActionLog();
        actionLog.setTime(System.currentTimeMillis());
        actionLog.setBeaconUuid(actionBean.getBeaconUuid());
        actionLog.setBeaconMinor(actionBean.getBeaconMinor());
        actionLog.setBeaconMajor(actionBean.getBeaconMajor());
        actionLog.setTitle(title);
        actionLog.setContent(text);
        ActionLogDao.getInstance().create(actionLog);
    }


    /**
     * 当音乐播放动作触发时，弹出一个通知
     */
    private void notifyStopMusic() {
        // Shows a toast and posts a high-priority notification whose tap sends orderStopMusic to
        // MainActivity. It must run on the main thread because of the toast.
        ToastUtil.showToast(this, "您的音乐动作触发了，点击通知暂停音乐");
        Intent notificationIntent = new Intent(UIUtils.getContext(), MainActivity.class);
        notificationIntent.putExtra("orderStopMusic", "orderStopMusic");
        // The intent carries only orderStopMusic and no orderOpenUI bundle.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, new Random().nextInt(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The manager is fetched lazily and kept in the field for later calls.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Notification notification = null;

        //兼容8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建渠道
            String appName = getString(R.string.app_name);
            //创建通知渠道
            NotificationChannel mChannel = new NotificationChannel(channelid, appName, NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription("音乐动作");
            mChannel.enableLights(true);
            mChannel.setLightColor(0xFFFF0000);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300});
            notificationManager.createNotificationChannel(mChannel);

        }
        // The builder is created without a channel, and setChannelId below assigns channelid,
        // created just above on API 26 and later.
        notification = new NotificationCompat.Builder(this)
                .setContentTitle("必邻")
                .setContentText("您的音乐动作触发了，点击暂停音乐")
                .setTicker("您的音乐动作触发了，点击暂停音乐")
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.notification_icon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon))
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(true)
                .setVibrate(new long[]{1000, 0, 1000})
                .setChannelId(channelid)
                .build();

        // A random id lets several music notifications exist side by side.
        notificationManager.notify(new Random().nextInt(), notification);
    }

    /**
     * Started from onStart only on API levels 18 through 23. It enters the foreground with
     * notification id 1 and an empty Notification and then stops itself at once.
     */
    public static class WorkNotificationService extends Service {


        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // startForeground is called before stopSelf, so the service briefly holds foreground
            // state with id 1 before stopping.
            startForeground(1, new Notification());
            // Stopping in the same start command means the START_STICKY result only matters if the
            // process is killed before the stop takes effect.
            stopSelf();
            return START_STICKY;
        }
    }

}
