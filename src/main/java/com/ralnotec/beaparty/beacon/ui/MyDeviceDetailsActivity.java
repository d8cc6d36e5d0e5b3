/*
 * Shows one beacon passed in by the intent: its name, major, minor, UUID, distance, battery, saved
 * actions, safe Wi‑Fi entries and reported location, with buttons that open related screens.
 * onCreate loads a sound helper on a background thread, fills the views from the intent's
 * BeaconInfo, starts and binds BeaconService, and registers for Bluetooth and beacon callbacks.
 * Once the service connects, the controller is started and reports location state back through the
 * contract's view methods. Each one-second beacon refresh updates distance and battery for the
 * matching beacon and plays a sound paced by distance. onDestroy undoes the receiver, binding,
 * sound helper, listeners and controller.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.apkfuns.logutils.LogUtils;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.beacon.adapter.BeaconSafeWifiAdapter;
import com.ralnotec.beaparty.beacon.controllers.MyBeaconDetailsController;
import com.ralnotec.beaparty.beacon.domains.BeaconActionBean;
import com.ralnotec.beaparty.beacon.domains.BeaconForWifi;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.domains.BeaconReportLocation;
import com.ralnotec.beaparty.beacon.listener.BeaconListener;
import com.ralnotec.beaparty.beacon.listener.BluetoothListener;
import com.ralnotec.beaparty.beacon.listener.ListenerManager;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconActionDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForWifiDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconInfoDao;
import com.ralnotec.beaparty.beacon.service.BeaconService;
import com.ralnotec.beaparty.beacon.ui_interface.MyBeaconDetailsContract;
import com.ralnotec.beaparty.broadcast.ActionBeanBroadcastUtils;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.constant.AppConstant;
import com.ralnotec.beaparty.contacts.adapter.BasicInfoAdapter;
import com.ralnotec.beaparty.sp.AppSp;
import com.ralnotec.beaparty.utils.AppLanguageUtils;
import com.ralnotec.beaparty.utils.Check;
import com.ralnotec.beaparty.utils.FileUtils;
import com.ralnotec.beaparty.utils.SoundPoolHelper;
import com.ralnotec.beaparty.utils.StringUtils;
import com.ralnotec.beaparty.utils.SystemUtil;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.view.BatteryView;
import com.ralnotec.beaparty.view.selector.SelectorTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyDeviceDetailsActivity extends BaseActivity implements BeaconListener, BluetoothListener, MyBeaconDetailsContract.View, BasicInfoAdapter.OnActionNoOneListener {

    /**
     * Intent extra key under which the caller supplies the Serializable BeaconInfo that initView
     * reads.
     */
    public static String BEACONINFO = "beaconinfo";

    @Bind(R.id.tv_activity_title)
    TextView tv_tilte;// 标题需要根据名称进行切换

    @Bind(R.id.tv_device_name)
    TextView tv_deviceName;// 设备名称

    @Bind(R.id.tv_major)
    TextView tv_major;// 设备Major

    @Bind(R.id.tv_minor)
    TextView tv_minor;// 设备Minor

    @Bind(R.id.tv_uuid)
    TextView tv_uuid;// uuid

    @Bind(R.id.tv_distance)
    TextView tv_distance;// 距离

    @Bind(R.id.lv_created_action)
    ListView lvActionInfo;

    @Bind(R.id.lv_wifis)
    ListView mWifisListView;// 显示安全wifi

    @Bind(R.id.ll_wifi_content)
    LinearLayout mSafeWifisContent;// 安全wifi容器

    @Bind(R.id.wifi_line)
    View wifi_line;// 显示安全Wifi的解隔线

    @Bind(R.id.stv_show)
    SelectorTextView stv_show;// 显示或者隐藏wifi设置

    @Bind(R.id.batteryview)
    BatteryView mBatteryView;// 电量视图

    @Bind(R.id.tv_battery)
    TextView mBatteryTextView;// 以文本的显示电量

    @Bind(R.id.tv_beacon_location)
    TextView mBeaconLocationTextView;// Beacon的位置

    @Bind(R.id.ll_actionContent)
    LinearLayout llactionContent;

    @Bind(R.id.stv_create_action)
    SelectorTextView stv_create_action;

    @Bind(R.id.stv_revise_beacon)
    SelectorTextView stv_revise_beacon;

    @Bind(R.id.stv_wifi_setting)
    SelectorTextView stv_wifi_setting;

    /**
     * Flipped by showOrHintSafeWifis and reapplied in onStart, so the list keeps its open or
     * closed state when the user returns to this screen.
     */
    private boolean isShowSafeWifis = false;// 是否显示安全的wifi

    private SuperBaseAdapter<BeaconActionBean> actionBeansAdapter;
    private List<BeaconActionBean> actions;
    /**
     * Built on the first create-action tap and reused on later taps, so its state flag reflects
     * whether the beacon was nearby at that first tap.
     */
    private BeaconActionBean bean;

    /**
     * Set once a battery value other than -1 has been shown, after which refreshes stop updating
     * the battery views.
     */
    private boolean isUpdatedBeaconBattery = false;

    // 信息数据
    private BeaconInfo beaconInfo;
    private SoundPoolHelper mSoundPoolHelper;// 声音播放助手，刚进入Activity就开始解析

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSoundPoolHelper();// 初始化声音工具类
        // The controller must exist before bindBeaconService, because onServiceConnected calls
        // mController.onStart with the beaconInfo that initView has read.
        mController = new MyBeaconDetailsController(this);
        initView();// 初始化视图
        bindBeaconService();// 绑定Beacon服务
        ListenerManager.getInstance().addBluetoothListener(this);// 监听蓝牙开关
        // Both listeners are removed in onDestroy.
        ListenerManager.getInstance().addBeaconListener(this);// 刷新电量与设备距离
    }

    /**
     * Subscription to the sound helper load. Disposing it in onDestroy stops a late delivery and
     * triggers the doOnDispose release.
     */
    private Disposable mDisposable;
    /**
     * Last friendly distance string. Null means unknown, and while it is null the one-second
     * refresh plays nothing.
     */
    private String mPreBeaconDistance;// 之前的BeaconuDistance

    /**
     * Builds and initializes the helper on an io thread, then delivers it on the main thread, so
     * mSoundPoolHelper is only assigned on the main thread. Until delivery the field is null, and
     * the null checks at its uses skip playback.
     */
    private void initSoundPoolHelper() {
        Observable.create(new ObservableOnSubscribe<SoundPoolHelper>() {
            @Override
            public void subscribe(ObservableEmitter<SoundPoolHelper> e) throws Exception {
                SoundPoolHelper soundPoolHelper = new SoundPoolHelper();
                // Uses the application context, so the helper is not given a reference to the
                // activity.
                soundPoolHelper.init(getApplicationContext());
                e.onNext(soundPoolHelper);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnDispose(new Action() {
            @Override
            public void run() throws Exception {
                // onDestroy disposes before its own release check. If the helper was already
                // delivered, it is released and nulled here, and the later null check finds
                // nothing to release again.
                if (mSoundPoolHelper != null) {
                    mSoundPoolHelper.release();
                    mSoundPoolHelper = null;
                }
            }
        }).subscribe(new Observer<SoundPoolHelper>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(SoundPoolHelper soundPoolHelper) {
                mSoundPoolHelper = soundPoolHelper;
            }

            @Override
            public void onError(Throwable e) {
                // On a failed load the helper stays null, so no sounds play. Clearing mDisposable
                // makes onDestroy skip disposal.
                mDisposable = null;
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private BeaconService mBeaconService;
    /**
     * True only when bindService succeeded, so onDestroy unbinds only in that case.
     */
    private boolean mBeaconBind;

    /**
     * 绑定Beacon服务
     */
    private void bindBeaconService() {
        Intent intent = new Intent(this, BeaconService.class);
        // Started explicitly only when it is not already running. A started service keeps running
        // after this activity unbinds, unlike a service kept alive only by BIND_AUTO_CREATE.
        if (!SystemUtil.isServiceWork(MyDeviceDetailsActivity.this, BeaconService.class.getCanonicalName())) {
            startService(intent);
        }
        mBeaconBind = bindService(intent, mBeaconServiceConnection, BIND_AUTO_CREATE);
    }

    private ServiceConnection mBeaconServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Once disconnected, getNearbyBeacons returns an empty list.
            mBeaconService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast only works for the local binder that BeaconService returns within the same
            // process.
            mBeaconService = ((BeaconService.BeaconServiceBinder) service).getService();
            // The controller starts only after the service is available, so a location load can
            // rely on the service being bound.
            mController.onStart(beaconInfo);
        }
    };

    /**
     * 初始化View
     */
    private void initView() {

        // The extra is required: beaconInfo is dereferenced below without a null check.
        beaconInfo = (BeaconInfo) getIntent().getSerializableExtra(BEACONINFO);
        // When the passed copy has no name, the stored record with the same uuid, major and minor
        // supplies the name the user set. If there is no record, the name stays empty.
        if (TextUtils.isEmpty(beaconInfo.beaconName)) {
            BeaconInfo beaconInfoBDZD = BeaconInfoDao.getInstance().getBeaconInfoWithUser(beaconInfo.uuid, beaconInfo.majorId, beaconInfo.minorId);
            if (beaconInfoBDZD != null) {
                beaconInfo.beaconName = beaconInfoBDZD.beaconName;// 用户修改后的名称
            }
        }
        tv_tilte.setText(beaconInfo.beaconName);
        tv_deviceName.setText(beaconInfo.beaconName);
        tv_major.setText(beaconInfo.majorId);
        tv_minor.setText(beaconInfo.minorId);

        // 拿到电量之前不显示电量文本
        mBatteryTextView.setVisibility(View.GONE);

        // The UUID is filtered and normalized by StringUtils, then each hyphen is padded with
        // spaces, so "ab-cd" is shown as "ab - cd".
        tv_uuid.setText(StringUtils.ToDBC(StringUtils.stringFilter(beaconInfo.uuid)).replace("-", " - "));

        // A missing distance or "-1" leaves the label with its layout text and mPreBeaconDistance
        // null, so no sound plays until the first refresh supplies a distance.
        if (!Check.isEmpty(beaconInfo.distance) && !"-1".equals(beaconInfo.distance)) {
            tv_distance.setText(beaconInfo.fetchFriendlyDistance() + "m");// 显示距离
            mPreBeaconDistance = beaconInfo.fetchFriendlyDistance();// 距离
        }

        actions = new ArrayList<>();// 属于此Beacon的Acion列表
        // Passes this as the OnActionNoOneListener, whose onActionNoOne hides the action section.
        actionBeansAdapter = new BasicInfoAdapter(lvActionInfo, actions, this, this);
        lvActionInfo.setAdapter(actionBeansAdapter);
        checkActions();// 加载action列表并显示

        // 状态广播监听
        IntentFilter t = ActionBeanBroadcastUtils.getUpdateActionFilter();
        // Unregistered in onDestroy.
        registerReceiver(mActionExecutedBroadcastReceiver, t);

        // 如果当前是日语或者英语版本就调整文字的大小，以解决日语版本和英文版本时显示的文字问题
        String configLanguageLocale = AppSp.getInstance(this).getAppLang("langChangeFollowSystem");
        Locale languageLocale = AppLanguageUtils.getInstance().getLocaleByLanguage("langChangeFollowSystem");
        // Button text drops to size 11 when Japanese or English is chosen explicitly, or when the
        // app follows the system and the system language is "ja" or "en".
        if ("langChangeJP".equals(configLanguageLocale) || ("langChangeFollowSystem".equals(configLanguageLocale) && "ja".equals(languageLocale.getLanguage()))
                || "langChangeEn".equals(configLanguageLocale) || ("langChangeFollowSystem".equals(configLanguageLocale) && "en".equals(languageLocale.getLanguage()))) {
            stv_create_action.setTextSize(11);
            stv_revise_beacon.setTextSize(11);
            stv_wifi_setting.setTextSize(11);
        }
    }

    /**
     * Reloads this beacon's actions from the DAO, keyed by uuid, major and minor. Called from
     * initView, onStart and the update broadcast.
     */
    public void checkActions() {
        if (null == beaconInfo) {

            return;
        }
        List<BeaconActionBean> list = BeaconActionDao.getInstance().getBeaconActionsForBeaconType(beaconInfo.uuid, beaconInfo.majorId, beaconInfo.minorId);
        // With no stored actions, the section is hidden and the method returns without touching
        // the list or the adapter.
        if (list == null || list.size() == 0) {
            // 不显示Action视图
            llactionContent.setVisibility(View.GONE);
            return;
        }
        // 显示Action视图
        llactionContent.setVisibility(View.VISIBLE);
        // The list is cleared in place because the adapter was built with this same list instance.
        actions.clear();
        for (BeaconActionBean d : list) {
            // 注意,过滤掉跳转到公共派对的Action
            if (d.getActionType() == 5 && d.getActionContent().indexOf(ApiConfig.PARTY_URL) != -1) {
                continue;
            }
            actions.add(d);
        }
        if (actions != null) {
            for (BeaconActionBean item : actions) {
                // For type 1 actions the content is a file path, and a display title is looked up
                // from that path.
                if (item.getActionType() == 1) {
                    String musicName = getMusicName(item.getActionContent());
                    item.setMusicName(musicName);
                }
            }
        }
        actionBeansAdapter.setDatas(actions);
    }

    /**
     * Scans every row of the external audio store and returns the TITLE of the first row whose
     * DATA equals path exactly. If the cursor is null, nothing matches or the title is empty, it
     * falls back to FileUtils' file name for the path. Each call queries the whole store, and
     * checkActions calls it once per type 1 action.
     */
    private String getMusicName(String path) {
        String musicNanme = null;
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String path_cursor = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                if (path.equals(path_cursor)) {
                    musicNanme = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    break;
                }
                cursor.moveToNext();
            }

        }
        // The cursor is closed whether or not a match was found.
        if (cursor != null) {
            cursor.close();
        }
        // 如果没有获取到名称
        if (Check.isEmpty(musicNanme)) {
            return FileUtils.getFileName(path);
        }
        return musicNanme;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading here and reapplying the Wi‑Fi state makes changes made in screens started from
        // this one appear when the user returns.
        this.checkActions();// 检查Action列表
        initSafeWifi(isShowSafeWifis);
    }

    /**
     * 安全wifi
     *
     * @param showWiFis 是否显示安全Wifi
     */
    private void initSafeWifi(boolean showWiFis) {
        // The container is shown only when safe Wi‑Fi entries exist. The list, divider and arrow
        // icon follow showWiFis, and a fresh adapter is built each time the list is expanded.
        List<BeaconForWifi> safeWifis = getSafeWifis();
        if (Check.isEmpty(safeWifis)) {
            // 没有安全的WIFI容器不显示
            mSafeWifisContent.setVisibility(View.GONE);
        } else {
            // 设置了安全WIFI,安全wifi就展示
            mSafeWifisContent.setVisibility(View.VISIBLE);
        }
        if (showWiFis) {// 显示安全wifi
            mWifisListView.setVisibility(View.VISIBLE);
            BeaconSafeWifiAdapter adapter = new BeaconSafeWifiAdapter(mWifisListView, safeWifis);
            mWifisListView.setAdapter(adapter);
            wifi_line.setVisibility(View.GONE);// 安全Wifi的解隔线
            Drawable drawable = ContextCompat.getDrawable(MyDeviceDetailsActivity.this, R.drawable.safe_wifi_up);
            changeDrawableRight(drawable);
        } else {
            mWifisListView.setVisibility(View.GONE);
            wifi_line.setVisibility(View.VISIBLE);
            Drawable drawable = ContextCompat.getDrawable(MyDeviceDetailsActivity.this, R.drawable.safe_wifi_down);
            changeDrawableRight(drawable);
        }
    }

    // 更改显示或者隐藏按钮右侧的drawable
    private void changeDrawableRight(Drawable drawable) {
        // setCompoundDrawables draws a drawable at its bounds, so without setBounds the icon would
        // have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());// 必须设置图片大小，否则不显示
        stv_show.setCompoundDrawables(null, null, drawable, null);
    }

    // 获取安全的Wifi
    private List<BeaconForWifi> getSafeWifis() {
        List<BeaconForWifi> wifis = BeaconForWifiDao.getInstance().getBeaconForWifiWithBeaconWithIsOpenSafe(beaconInfo.uuid, beaconInfo.majorId, beaconInfo.minorId);
        return wifis;
    }

    @OnClick(R.id.stv_show)
    public void showOrHintSafeWifis(View view) {
        isShowSafeWifis = !isShowSafeWifis;
        initSafeWifi(isShowSafeWifis);
    }

    @OnClick(R.id.stv_create_action)
    public void createAction(View v) {
        // When the beacon is missing from the service's nearby cache, state is set to 1. The uuid
        // is compared ignoring case, and major and minor are compared exactly. If the service is
        // not connected, the cache is empty, so state becomes 1.
        if (bean == null) {
            bean = new BeaconActionBean();
            boolean haveBeaconCache = false;
            for (BeaconInfo beacon : getNearbyBeacons()) {
                if (beacon.uuid.equalsIgnoreCase(beaconInfo.uuid)) {
                    if (beacon.majorId.equals(beaconInfo.majorId)) {
                        if (beacon.minorId.equals(beaconInfo.minorId)) {

                            haveBeaconCache = true;
                            break;
                        }
                    }
                }
            }

            if (!haveBeaconCache) {

                bean.setState(1);
            }
            bean.setObjectId(String.valueOf(beaconInfo.id));
            bean.setBeaconUuid(beaconInfo.uuid);
            bean.setBeaconMajor(beaconInfo.majorId);
            bean.setBeaconMinor(beaconInfo.minorId);
            bean.setOwnerCategory(1);
        }
        Intent i = new Intent(this, CreateActionActivity.class);
        i.putExtra("beaconActionBean", bean);
        UIUtils.startActivity(i);
    }

    @OnClick(R.id.ll_back)
    public void goBack(View view) {
        finish();
    }

    @OnLongClick(R.id.tv_test)
    public boolean goScanDetails(View view) {
        Intent intent = new Intent(MyDeviceDetailsActivity.this, ScanDetailsActivity.class);
        // The Parcelable cast selects the Parcelable overload of putExtra. BeaconInfo is also read
        // as Serializable, so without the cast the call would not resolve to a single overload.
        intent.putExtra(AppConstant.MYDEVICE, (Parcelable) beaconInfo);
        startActivity(intent);
        // Returning true consumes the long press.
        return true;
    }

    @OnClick(R.id.stv_revise_beacon)
    public void reviseBeacon(View view) {
        Intent intent = new Intent(MyDeviceDetailsActivity.this, PrepareReviseBeaconActivity.class);
        intent.putExtra(AppConstant.MYDEVICE, (Parcelable) beaconInfo);
        // Request code 0 is the case that onActivityResult handles.
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.stv_wifi_setting)
    public void wifiSetting(View view) {
        Intent intent = new Intent(MyDeviceDetailsActivity.this, WifiSettingActivity.class);
        intent.putExtra(AppConstant.MYDEVICE, (Parcelable) beaconInfo);
        startActivity(intent);
    }

    /**
     * 打开Beacon的位置
     */
    @OnClick(R.id.ll_location)
    public void openBeaconLocation(View view) {
        Intent intent;
        // The location helper's flag chooses which of the two map activities is opened.
        if (UIUtils.getContext().getBdLocationHelper().isUseGoogleMap()) {
            intent = new Intent(UIUtils.getContext(), GoogleMyBeaconLocationActivity.class);
        } else {
            intent = new Intent(UIUtils.getContext(), BaiduMyBeaconLocationActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("beaconData", beaconInfo);
        intent.putExtras(bundle);
        UIUtils.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK with request 0, beaconInfo is replaced by the returned copy if one is
        // present. Only the field changes here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    BeaconInfo newBeaconInfo = (BeaconInfo) data.getSerializableExtra(AppConstant.MYDEVICE);
                    if (newBeaconInfo != null) {
                        beaconInfo = newBeaconInfo;
                    }
                    break;
                default:
                    break;
            }

        }
    }

    private BroadcastReceiver mActionExecutedBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action string is checked as well as the filter, so only the update action
            // reloads the list.
            if (intent.getAction().equals("com.ralnotec.beaparty.action.action_executed.update")) {
                MyDeviceDetailsActivity.this.checkActions();
            }
        }
    };

    /**
     * Incremented on every one-second refresh, whether or not a sound played. Its parity halves
     * the playback rate beyond 1 m.
     */
    private long count = 0;// 播放计数
    /**
     * Starts false and is only ever set to true, so the immediate-play branch applies only until
     * the first sound plays.
     */
    private boolean mPrePlaySucceed;// 此次播放是否成功

    @Override
    public void notifyrBluetoothOpen() {

    }

    @Override
    public void notifyrBluetoothClose() {
        // Resetting the distance to null also stops playback on later refreshes.
        if (tv_distance != null) {
            tv_distance.setText(UIUtils.getString(R.string.unknow_m));
            mPreBeaconDistance = null;
        }
    }

    @Override
    public void notifyrOnNewBeacon(BeaconInfo beaconInfo) {

    }

    @Override
    public void notifyrRefreshBeaconIntervalicOneSecond(List<BeaconInfo> list) {
        // 更新蓝牙信息
        if (list != null && list.size() > 0) {
            for (BeaconInfo item : list) {
                // The uuid is matched case-sensitively here, while createAction ignores case.
                if (beaconInfo.uuid.equals(item.uuid)) {
                    if (beaconInfo.majorId.equals(item.majorId)) {
                        if (beaconInfo.minorId.equals(item.minorId)) {
                            tv_distance.setText(item.fetchFriendlyDistance() + "m");// 显示距离
                            // 显示当前beacon的电量,如果已经更新了就不必要再更新了
                            if (!isUpdatedBeaconBattery) {
                                // A battery of -1 still sets the progress but hides the text and
                                // leaves the flag false, so the next refresh tries again.
                                mBatteryView.setProgress(item.battery);
                                mBatteryTextView.setText(item.battery + "%");
                                // 设置电量显示,如果为-1,则不显示,其他显示
                                if (item.battery != -1) {
                                    mBatteryTextView.setVisibility(View.VISIBLE);
                                    isUpdatedBeaconBattery = true;
                                    LogUtils.d("显示电量:" + item.battery);
                                } else {
                                    mBatteryTextView.setVisibility(View.GONE);
                                }

                            }
                            mPreBeaconDistance = item.fetchFriendlyDistance();// 距离
                            break;
                        }
                    }
                }
            }
        }

        // 根据距离控制播放频率
        if (mSoundPoolHelper != null && !Check.isEmpty(mPreBeaconDistance)) {
            if (Double.parseDouble(mPreBeaconDistance) < 1) { // 距离小于1米时每次都播放
                mSoundPoolHelper.play(mPreBeaconDistance);
                mPrePlaySucceed = true;
            } else {
                if (!mPrePlaySucceed) {// 如果之前没有播放成功就直接播放
                    mSoundPoolHelper.play(mPreBeaconDistance);
                    mPrePlaySucceed = true;
                } else {// 之前播放成功了，减缓播放速度，计数为偶数时播放，奇数不播放
                    if (count % 2 == 0) {
                        mSoundPoolHelper.play(mPreBeaconDistance);
                        mPrePlaySucceed = true;
                    }
                }
            }
        }
        count++;
    }

    @Override
    public void notifyrRefreshBeaconIntervalicTenSecond(List<BeaconInfo> list) {

    }

    @Override
    public void notifyrBeaconLeave(List<BeaconInfo> list) {
        LogUtils.d("回调一次设备丢失的方法");
        // Sets the label to unknown, stops the current sound and clears mPreBeaconDistance, so the
        // one-second refresh plays nothing until the beacon is seen again.
        if (list != null && list.size() > 0) {
            // Only the beacon matching this screen's uuid, major and minor is treated as lost.
            for (BeaconInfo item : list) {
                if (beaconInfo.uuid.equals(item.uuid)) {
                    if (beaconInfo.majorId.equals(item.majorId)) {
                        if (beaconInfo.minorId.equals(item.minorId)) {
                            tv_distance.setText(UIUtils.getString(R.string.unknow_m));
                            mPreBeaconDistance = null;
                            if (mSoundPoolHelper != null) {
                                mSoundPoolHelper.stop();
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mActionExecutedBroadcastReceiver != null) {
            // The receiver is nulled after unregistering, so a repeated onDestroy would not
            // unregister it twice.
            unregisterReceiver(mActionExecutedBroadcastReceiver);
            mActionExecutedBroadcastReceiver = null;
        }
        if (mBeaconBind) {
            // The connection is nulled after unbinding, and mBeaconBind is reset so the unbind is
            // not repeated.
            unbindService(mBeaconServiceConnection);
            mBeaconServiceConnection = null;
            mBeaconService = null;
            mBeaconBind = false;
        }

        // 销毁播放声音助手
        if (mDisposable != null) {
            // Disposing first lets doOnDispose release a delivered helper. The direct release
            // below then covers the case where doOnDispose did not release it.
            if (!mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
            mDisposable = null;
        }
        if (mSoundPoolHelper != null) {
            mSoundPoolHelper.release();
            mSoundPoolHelper = null;
        }
        // Removing the listeners stops ListenerManager from calling back into a destroyed
        // activity.
        ListenerManager.getInstance().removeBeaconListener(this);
        ListenerManager.getInstance().removeBluetoothListener(this);

        if (mController != null) {
            mController.onDestroy();
            mController = null;
        }
        // The superclass runs last, after this activity's own cleanup.
        super.onDestroy();
    }

    @Override
    protected int getContentViewId() {
        // Layout whose view ids the view binder looks up.
        return R.layout.activity_my_device_details;
    }

    @Override
    public void onActionNoOne() {
        // The null check guards against the callback arriving after the views have been unbound.
        if (llactionContent != null) {
            llactionContent.setVisibility(View.GONE);
        }
    }

    /**
     * Created in onCreate, started when the service connects, and destroyed and nulled in
     * onDestroy.
     */
    private MyBeaconDetailsContract.Controller mController;

    @Override
    public void showLoading() {
        if (null != mBeaconLocationTextView) {
            mBeaconLocationTextView.setText(getString(R.string.load_beacon_location_start));
        }
    }

    @Override
    public void showEmptyView() {
        if (null != mBeaconLocationTextView) {
            mBeaconLocationTextView.setText(getString(R.string.load_beacon_location_empty));
        }
    }

    @Override
    public void onLoadLocationError() {
        if (null != mBeaconLocationTextView) {
            mBeaconLocationTextView.setText(getString(R.string.load_beacon_location_error));
        }
    }

    @Override
    public List<BeaconInfo> getNearbyBeacons() {
        // When the service is not bound, an empty list is returned, so createAction treats the
        // beacon as not nearby.
        if (null == mBeaconService) {
            return new ArrayList<>();
        }
        return mBeaconService.getCacheBeacons();
    }

    @Override
    public void onLoadLocationSucceed(BeaconReportLocation location) {
        if (null != mBeaconLocationTextView) {
            // A missing location or an empty name leaves the current text, such as the loading
            // message, unchanged.
            if (null == location || null == location.location || Check.isEmpty(location.location.name)) {
                return;
            }
            mBeaconLocationTextView.setText(location.location.name);
        }
    }
}
