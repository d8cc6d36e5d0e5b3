/*
 * Drives the nearby screen: a map that follows the user's position and heading, above a list of
 * points of interest for the beacons the BeaconService sees. Beacon and Bluetooth callbacks from
 * ListenerManager, pull-to-refresh, the reload button and onResume lead to initData or
 * startLoadData. These ask the POI endpoint about beacon identifiers and pass the results to
 * refreshUI. refreshUI merges fresh beacon readings in through sortPoi on a background thread and
 * gives a copy to the adapter on the main thread. mPoiBeans is the shared current list, and flags
 * such as isRefresh, isReadyLoad and isMustRefreshUI decide when loads and redraws run.
 */
package com.ralnotec.beaparty.poi.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.apkfuns.logutils.LogUtils;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.bugtags.library.Bugtags;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.ralnotec.beaparty.MainActivity;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseFragment;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.listener.BeaconListener;
import com.ralnotec.beaparty.beacon.listener.BluetoothListener;
import com.ralnotec.beaparty.beacon.listener.ListenerManager;
import com.ralnotec.beaparty.beacon.manager.BealinksBluetoothManager;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconInfoDao;
import com.ralnotec.beaparty.beacon.service.BeaconService;
import com.ralnotec.beaparty.beacon.ui.InputDeviceParamterActivity;
import com.ralnotec.beaparty.beacon.ui.MyDeviceDetailsActivity;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.chats.ui.ChatActivity;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.constant.AppConstant;
import com.ralnotec.beaparty.contacts.ui.BasicInfoActivity;
import com.ralnotec.beaparty.groupfinds.ui.GroupFindActivity;
import com.ralnotec.beaparty.groupfinds.ui.SearchActivity;
import com.ralnotec.beaparty.nearfieldchats.domains.NearFieldRoom;
import com.ralnotec.beaparty.nearfieldchats.repositorys.dao.NearFieldRoomDao;
import com.ralnotec.beaparty.poi.adapter.PoiAdapter;
import com.ralnotec.beaparty.poi.domains.PoiBean;
import com.ralnotec.beaparty.rx.RxManager;
import com.ralnotec.beaparty.rx.RxUtil;
import com.ralnotec.beaparty.utils.Check;
import com.ralnotec.beaparty.utils.ProgressDialogUtil;
import com.ralnotec.beaparty.utils.ThreadManager;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.view.AddPopWindow;
import com.ralnotec.beaparty.view.IMEaseTitleBar;
import com.ralnotec.beaparty.view.LoadProgressLayout;
import com.ralnotec.beaparty.web.WebViewActivity;
import com.lzy.okhttputils.OkHttpUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.simple.eventbus.Subscriber;

/**
 * 附近页
 */
public class PoiFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener, BeaconListener, BluetoothListener, SensorEventListener {

    @Bind(R.id.title_bar)
    IMEaseTitleBar mTitleBar;
    @Bind(R.id.rv_list)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipyrefreshlayout)
    SwipyRefreshLayout mSwipyRefreshLayout;
    @Bind(R.id.bmapView)
    MapView mMapView;
    @Bind(R.id.progress_layout)
    LoadProgressLayout mLoadProgressLayout;

    @Bind(R.id.tv_please_open_bluetooth)
    TextView tv_please_open_bluetooth;
    @Bind(R.id.tv_please_open_gps)
    TextView tv_please_open_gps;

    private PoiAdapter mAdapter;
    private ProgressDialog mProgressDialog;
    /**
     * Taken from MainActivity in initView, initData and onRefresh. While it is null, loads use
     * only the beacons passed in, or show the empty view.
     */
    private BeaconService mBeaconService;
    //更多的弹窗
    private AddPopWindow morePopWindow;
    /**
     * Set once the swipe layout has been laid out, and again when a new beacon arrives while the
     * empty view shows. The next one-second beacon callback clears it and runs a single full
     * startLoadData, so the whole list is fetched once per arming and not on every callback.
     */
    private boolean isRefresh = false;
    /**
     * The list currently on screen. It is shared by the beacon callbacks, the background sort in
     * refreshUI and the append in addNewPoiBeanToUI. Null means nothing nearby, and initData
     * replaces it with a fresh list of the user's own beacons.
     */
    private List<PoiBean> mPoiBeans;
    private final RxManager mRxManager = new RxManager(this);
    /**
     * 开始刷新的标记
     */
    private static final int ON_START_REFRESH = 0;
    /**
     * 开始加载数据的标记
     */
    private static final int ON_START_LOAD = 1;
    /**
     * 是否正在加载数据
     */
    private boolean isReadyLoad = false;
    /******************************
     * BaiduMap 相关
     ******************************/
    private BaiduMap mBaiduMap;
    //定位的时间监听
    private Disposable mDisposable;
    // 当前方向
    private int mCurrentDirection = 0;
    //前个方向
    private Double lastX = 0.0;
    //传感器
    private SensorManager mSensorManager;

    private boolean canLocation = false;
    /**
     * Non-null exactly while it is registered: onResume creates and registers it, and onPause
     * unregisters and clears it.
     */
    private BroadcastReceiver mLocationUpdateReceiver;
    //是否可以刷新UI的标记，false为不刷新，true为允许刷新
    private boolean canRefreshUI = true;
    /**
     * Together with isMustRefreshUI this decides whether refreshUI's background sort reaches the
     * adapter. isMustRefreshUI is cleared by the first result delivered and set again by onResume,
     * initData, beacon loss, deletion, Bluetooth turning on and newly fetched POIs.
     */
    private boolean isRefreshUI = true;
    private boolean isMustRefreshUI = true;//必须刷新UI的标志，如有新数据的时候，必须刷新UI

    /**
     * 存放在json中的属性
     */
    private SimplePropertyPreFilter mJsonFilter;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_poi;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Limits the JSON sent to the POI endpoint to each beacon's uuid, majorId and minorId, so
        // distance and name fields are not part of the request.
        mJsonFilter = new SimplePropertyPreFilter(BeaconInfo.class, "uuid", "majorId", "minorId");
    }

    /**
     * Handles the four views wired up in bind. The Bluetooth and GPS prompts ask for runtime
     * permissions first, and their subscriptions are handed to getRxManager().
     */
    @OnClick({R.id.tv_please_open_bluetooth, R.id.btn_buy_beacon, R.id.btn_reload, R.id.tv_please_open_gps})
    public void onClickBtn(View view) {
        switch (view.getId()) {
            case R.id.tv_please_open_bluetooth:
                RxPermissions rxPermissions = new RxPermissions(getActivity());
                rxPermissions.request(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                getRxManager().add(d);
                            }

                            @Override
                            public void onNext(@NonNull Boolean granted) {
                                // A denied request does not stop here; it still calls the
                                // turnOnBluetooth overload that takes a Context.
                                if (granted) {
                                    BealinksBluetoothManager.turnOnBluetooth();
                                } else {
                                    BealinksBluetoothManager.turnOnBluetooth(getContext());
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                break;
            case R.id.tv_please_open_gps:
                RxPermissions permissions = new RxPermissions(getActivity());
                permissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                                getRxManager().add(d);
                            }

                            @Override
                            public void onNext(@io.reactivex.annotations.NonNull Boolean granted) {
                                // Only the prompt's visibility follows the grant. Location is
                                // still asked for by the 30-second polling, and onResume
                                // recomputes the prompt from the GPS provider state.
                                if (granted) {
                                    tv_please_open_gps.setVisibility(View.GONE);
                                } else {
                                    tv_please_open_gps.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
                break;
            case R.id.btn_reload: {
                reLoadDatas();
                break;
            }
            case R.id.btn_buy_beacon: {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", UIUtils.getString(R.string.liangzhi_shop_name));
                intent.putExtra("url", "http://shop.example/app/index.php?i=9&c=entry&do=shop&m=ewei_shop");
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 重新加载数据
     */
    private void reLoadDatas() {
        // Guards against overlapping reloads, since onResume, the reload button and
        // pull-to-refresh can all call this. isReadyLoad stays true from subscription until the
        // sequence completes or fails.
        if (isReadyLoad) {
            return;
        }
        Observable
                .create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<Integer> emitter) throws Exception {
                        // Two steps are emitted. After 100 ms the spinner is shown; 1000 ms later
                        // it is stopped and the data is loaded, so a reload shows the refresh
                        // indicator for about one second.
                        SystemClock.sleep(100);
                        emitter.onNext(ON_START_REFRESH);
                        SystemClock.sleep(1000);
                        emitter.onNext(ON_START_LOAD);
                        emitter.onComplete();
                    }
                })
                .compose(RxUtil.<Integer>applySchedulers())
                .subscribe(new Observer<Integer>() {
                    private Disposable mDisposable;

                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        isReadyLoad = true;
                        mDisposable = d;
                        getRxManager().add(mDisposable);
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Integer integer) {
                        switch (integer) {
                            case ON_START_REFRESH: {
                                mLoadProgressLayout.showContentView();
                                // Posted to the view's queue, so the indicator starts after any
                                // pending layout pass.
                                mSwipyRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mSwipyRefreshLayout.setRefreshing(true);
                                    }
                                });
                                break;
                            }
                            case ON_START_LOAD: {
                                mSwipyRefreshLayout.setRefreshing(false);
                                // With Bluetooth on, the list is rebuilt from the user's own
                                // beacons and the full POI list is then requested for the cached
                                // beacons. With Bluetooth off, the list is cleared and the empty
                                // view shown.
                                if (BealinksBluetoothManager.isBluetoothEnabled()) {
                                    initData();
                                    if (null != mBeaconService) {
                                        startLoadData(mBeaconService.getCacheBeacons());
                                    }
                                } else {
                                    refreshUI(null, null, false);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }


                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // isReadyLoad is cleared on both error and completion, so the next
                        // reLoadDatas call gets through.
                        isReadyLoad = false;
                        getRxManager().remove(mDisposable);
                        mDisposable = null;
                    }

                    @Override
                    public void onComplete() {
                        isReadyLoad = false;
                        getRxManager().remove(mDisposable);
                        mDisposable = null;
                    }
                });
    }

    @Override
    protected void initView() {
        // The service comes from the hosting activity cast to MainActivity, so this fragment must
        // sit in that activity.
        if (null == mBeaconService) {
            mBeaconService = ((MainActivity) getActivity()).getBeaconService();
        }
        morePopWindow = new AddPopWindow(getActivity());
        // The more icon opens the pop-up anchored under the title bar's more image; the search
        // icon opens SearchActivity.
        mTitleBar.setRightLayoutVisibility(View.VISIBLE);
        mTitleBar.setRightImageMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (morePopWindow != null) {
                    morePopWindow.showPopupWindow(mTitleBar.getRightImageMore());
                }
            }
        });
        mTitleBar.setRightImageSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SearchActivity.class));
            }
        });
        // Created once here and shown by jumpGroupChat while a room is being joined.
        mProgressDialog = ProgressDialogUtil.init(getActivity(), null, getActivity().getString(R.string.please_wait));
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mSwipyRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Arms isRefresh only after the refresh layout has been laid out, so the first beacon
        // callback after that starts the initial network load.
        mSwipyRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
            }
        });
        if (!BealinksBluetoothManager.isBluetoothEnabled()) {
            tv_please_open_bluetooth.setVisibility(View.VISIBLE);
        } else {
            tv_please_open_bluetooth.setVisibility(View.GONE);
        }
        initBaiduMap();
    }

    private void initBaiduMap() {
        try {
            // Hides the map view's second child when it is an image or zoom control. Any exception
            // here only prints a stack trace, and map setup continues.
            View child = mMapView.getChildAt(1);
            if (child != null &&
                    (child instanceof ImageView || child instanceof ZoomControls)) {
                child.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBaiduMap = mMapView.getMap();
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
        //取消所有手势
        UiSettings uiSettings = mBaiduMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        //禁止俯视或仰视
        uiSettings.setOverlookingGesturesEnabled(false);
        //禁止旋转
        uiSettings.setRotateGesturesEnabled(false);
        //禁止滑动
        uiSettings.setScrollGesturesEnabled(false);
        //禁止手势缩放
        uiSettings.setZoomGesturesEnabled(false);
        //禁止所有手势
        uiSettings.setAllGesturesEnabled(false);
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // FOLLOWING mode keeps the map centred on each position passed to setMyLocationData, with
        // the direction arrow on and the default marker.
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null));
        mBaiduMap.setBuildingsEnabled(false);

        //地图加载完后延时缩放到自身位置
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Waits 500 ms after the map reports it has loaded, then animates to the location
                // helper's last position at zoom 19. That point is placed at the horizontal
                // centre, 78 dp from the top; on a screen 1080 pixels wide that is x = 540.
                Observable.timer(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                getRxManager().add(d);
                            }

                            @Override
                            public void onNext(Long tick) {
                                // 定义地图状态
                                LatLng lng = new LatLng(UIUtils.getContext().getBdLocationHelper().getLatitude(), UIUtils.getContext().getBdLocationHelper().getLongitude());
                                MapStatus mMapStatus = new MapStatus.Builder().
                                        target(lng).
                                        zoom(19).
                                        targetScreen(new Point(getResources().getDisplayMetrics().widthPixels / 2, UIUtils.dip2px(78))).
                                        overlook(0).
                                        build();
                                // 改变地图状态
                                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
        // 获取传感器管理服务
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The first value of the orientation sensor is used as the heading. The marker is redrawn
        // only when the value moved more than one degree since the previous event. For example,
        // lastX 10.0 and x 10.6 leave the arrow as it is, then 11.8 differs by 1.2 and sets
        // direction 11. lastX is updated on every event, not only on redraws.
        double x = event.values[SensorManager.DATA_X];
        if (Math.abs(x - lastX) > 1.0) {
            mCurrentDirection = (int) x;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(20)
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection)
                    .latitude(UIUtils.getContext().getBdLocationHelper().getLatitude())
                    .longitude(UIUtils.getContext().getBdLocationHelper().getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
        }
        lastX = x;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list of the user's own beacons is built before this fragment adds itself to the
        // Bluetooth and beacon listeners.
        initData();
        //注册监听
        ListenerManager.getInstance().addBluetoothListener(this);
        ListenerManager.getInstance().addBeaconListener(this);
    }

    @Override
    public void onDestroyView() {
        // Only the location layer is switched off here. The listeners added in onActivityCreated
        // stay registered until onDestroy.
        if (mBaiduMap != null) {
            //关闭定位图层
            mBaiduMap.setMyLocationEnabled(false);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        ListenerManager.getInstance().removeBluetoothListener(this);
        ListenerManager.getInstance().removeBeaconListener(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume allows UI updates again and forces the next refreshUI result through to the
        // adapter.
        canRefreshUI = true;
        isMustRefreshUI = true;
        //设置定位
        canLocation = true;
        reLoadDatas();
        // The receiver is only created and registered after onPause has cleared it, so repeated
        // resumes do not register it twice.
        if (mLocationUpdateReceiver == null) {
            mLocationUpdateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // Only the location-update action is handled. The helper's new position is
                    // combined with the last compass heading, so the marker keeps its direction.
                    if (action.equals("com.ralnotec.beaparty.action.location_update")) {
                        LogUtils.d("请求定位成功");
                        // map view 销毁后不在处理新接收的位置
                        if (mMapView == null)
                            return;
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        MyLocationData locData = new MyLocationData.Builder()
                                .accuracy(20)
                                .direction(mCurrentDirection)
                                .latitude(UIUtils.getContext().getBdLocationHelper().getLatitude())
                                .longitude(UIUtils.getContext().getBdLocationHelper().getLongitude()).build();
                        mBaiduMap.setMyLocationData(locData);
                    }

                }
            };
            IntentFilter intentFilter = new IntentFilter(
                    "com.ralnotec.beaparty.action.location_update");
            getActivity().registerReceiver(mLocationUpdateReceiver, intentFilter);
        }
        // 注册该监听
        mSensorManager.registerListener(this,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);
        // The GPS prompt follows the GPS provider state on every resume, whether or not location
        // permission has been granted.
        boolean flag = isGpsEnable();
        startRequestLocation();
        if (!flag) {
            tv_please_open_gps.setVisibility(View.VISIBLE);
        } else {
            tv_please_open_gps.setVisibility(View.GONE);
        }
    }

    private boolean isGpsEnable() {
        // mContext comes from BaseFragment. Only the GPS provider is checked, so the prompt still
        // shows when only network-based location is on.
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    /**
     * 每隔30秒进行一次定位
     */
    private void startRequestLocation() {
        // The first tick comes 30 seconds after subscribing. The subscription is stored in the
        // shared mDisposable field, which onPause disposes, and a tick that finds canLocation
        // false disposes it as well.
        Observable.interval(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long tick) {
                        if (canLocation) {
                            UIUtils.getContext().getBdLocationHelper().requestLocation();
                        } else {
                            if (mDisposable != null) {
                                mDisposable.dispose();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onPause() {
        //退出定位
        canRefreshUI = false;
        canLocation = false;
        // Disposing the polling and unregistering the sensor and the receiver undo what onResume
        // started, so the next resume can start them again.
        if (mDisposable != null) {
            if (!mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
            mDisposable = null;
        }
        mSensorManager.unregisterListener(this);
        if (mLocationUpdateReceiver != null) {
            getActivity().unregisterReceiver(mLocationUpdateReceiver);
            mLocationUpdateReceiver = null;
        }
        super.onPause();
    }

    @Override
    protected void setUpView() {
        mTitleBar.setMiddleText(UIUtils.getString(R.string.main_poi));
        mAdapter = new PoiAdapter();
        // The position check guards against a click that arrives after the adapter's data has
        // shrunk.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<PoiBean> poiBeen = adapter.getData();
                if (poiBeen.size() > position) {
                    PoiBean poiBean = poiBeen.get(position);
                    onClickItem(poiBean);
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * ====================网络加载数据========================
     */

    private void startLoadData(List<BeaconInfo> beacons) {
        // With neither a service nor a beacon list there is nothing to ask about, so the list is
        // cleared and the spinner stopped.
        if (mBeaconService == null && beacons == null) {
            refreshUI(null, null, false);
            if (mSwipyRefreshLayout != null) {
                mSwipyRefreshLayout.setRefreshing(false);
            }
            return;
        }
        // The cached beacons form the base list, and passed beacons not yet in it are appended,
        // matched with equals through indexOf, so a beacon in both is sent once. reLoadDatas
        // passes the cache itself, so its entries are already present.
        List<BeaconInfo> temp = new ArrayList<>();
        if (mBeaconService != null) {
            temp = mBeaconService.getCacheBeacons();
        }
        // 合并缓存的和传入的附近Beacon
        if (beacons != null) {
            for (BeaconInfo beaconInfo : beacons) {
                if (temp.indexOf(beaconInfo) == -1) {
                    temp.add(beaconInfo);
                }
            }
        }
        if (temp != null && temp.size() > 0) {
            final List<BeaconInfo> finalTemp = temp;
            // The beacons parameter carries only the identifiers kept by mJsonFilter, and the
            // request is tagged with the activity.
            OkHttpUtils
                    .get(ApiConfig.POI_URL)
                    .params("beacons", JSON.toJSONString(temp, mJsonFilter))
                    .tag(getActivity())
                    .execute(new JsonCallback<String>(String.class) {
                        // onAfter stops the spinner whatever the outcome of the request.
                        @Override
                        public void onAfter(boolean isFromCache, @Nullable String response, Call call, @Nullable Response response2, @Nullable Exception e) {
                            if (mSwipyRefreshLayout != null && mSwipyRefreshLayout.isRefreshing()) {
                                mSwipyRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onResponse(boolean isFromCache, String response, Request request, @Nullable Response response2) {
                            // An empty body returns without touching the list. A body that fails
                            // to parse is logged together with the request and leaves poiBens
                            // null, which refreshUI treats as nothing nearby.
                            if (TextUtils.isEmpty(response)) {
                                return;
                            }
                            List<PoiBean> poiBens = null;
                            try {
                                poiBens = JSON.parseArray(response, PoiBean.class);
                            } catch (Exception e) {
                                Bugtags.log("json解析出错,请求体:" + JSON.toJSONString(finalTemp) + "\r\njson:\r\n" + response);
                            }
                            // isPost true makes sortPoi order the new list by beacon.
                            refreshUI(poiBens, finalTemp, true);
                        }

                        @Override
                        public void onError(@Nullable int id, @NonNull Exception e) {
                            super.onError(id, e);
                        }
                    });
        } else {
            refreshUI(null, null, false);
            if (mSwipyRefreshLayout != null) {
                mSwipyRefreshLayout.setRefreshing(false);
            }
        }
    }

    /****************************************************************
     * ======================Item的点击事件========================
     ****************************************************************/
    private void onClickItem(PoiBean bean) {
        if (bean == null) {
            return;
        }
        //从item中获取json数据
        String content = bean.getContent();
        JSONObject json = null;
        if (!TextUtils.isEmpty(content)) {
            json = JSON.parseObject(content);
        }
        Intent intent = null;
        // Each type reads its own keys from the item's JSON content: user_id for a person,
        // room_name and room_id for a near-field room, owner_id for another user's beacon,
        // group_id for a group find, and title and url for a link. A user's own beacon uses the
        // beacon itself, and any other type opens the device parameter screen with it.
        switch (bean.getType()) {
            case PERSON:
                String userId = json.getString("user_id");
                intent = new Intent(getActivity(), BasicInfoActivity.class);
                intent.putExtra("userId", userId);
                break;
            // No intent is built for a room; jumpGroupChat opens the chat itself once the join
            // succeeds.
            case NEAR_FIELD_ROOM:
                //点击的时候加入群聊
                String roomName = json.getString("room_name");
                String roomId = json.getString("room_id");
                BeaconInfo beacon = bean.getBeacon();
                ArrayList<BeaconInfo> beacons = new ArrayList<>();
                beacons.add(beacon);
                jumpGroupChat(roomId, roomName, beacons);
                break;
            case MY_BEACON:
                BeaconInfo info = bean.getBeacon();
                // The beacon inside the list item is changed in place before it is passed on, so
                // the list entry also loses its distance and name.
                info.distance = "-1";
                info.beaconName = null;
                intent = new Intent(UIUtils.getContext(), MyDeviceDetailsActivity.class);
                intent.putExtra(MyDeviceDetailsActivity.BEACONINFO, (Serializable) info);
                break;
            case OTHER_BEACON:
                String owner_id = json.getString("owner_id");
                intent = new Intent(getActivity(), BasicInfoActivity.class);
                intent.putExtra("userId", owner_id);
                break;
            case GROUP_FIND:
                String groupId = json.getString("group_id");
                intent = new Intent(UIUtils.getContext(), GroupFindActivity.class);
                intent.putExtra("eventId", groupId);
                break;
            case URL:
                String title = json.getString("title");
                String url = json.getString("url");
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                break;
            default: {
                intent = new Intent(mContext, InputDeviceParamterActivity.class);
                intent.putExtra(AppConstant.MYDEVICE, 6);
                intent.putExtra(AppConstant.SIGN_BEACON, (Serializable) bean.getBeacon());
                break;
            }
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    //点击进入近地聊天
    private void jumpGroupChat(final String roomId, final String roomName, final List<BeaconInfo> beacons) {
        // A local room record is written only when none exists for this id, so the beacons and
        // name from the first join are kept.
        ProgressDialogUtil.show(mProgressDialog);
        NearFieldRoom nearFieldRoom = NearFieldRoomDao.getInstance().getNearFieldRoomWirhRoomId(roomId);
        if (nearFieldRoom == null) {
            nearFieldRoom = new NearFieldRoom();
            nearFieldRoom.setId(roomId);
            nearFieldRoom.setBeacons(beacons);
            nearFieldRoom.setName(roomName);
            nearFieldRoom.setBeaconJson(JSON.toJSONString(beacons));
            NearFieldRoomDao.getInstance().createOrUpdateNearFieldRoom(nearFieldRoom);
        }
        // joinGroup blocks, so it runs on the long-running pool. A failure there is only printed,
        // and the chat-room join after it still runs on the main thread. The progress dialog is
        // dismissed on both outcomes of that join.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().groupManager().joinGroup(roomId);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        EMClient.getInstance().chatroomManager().joinChatRoom(roomId, new EMValueCallBack<EMChatRoom>() {
                            @Override
                            public void onSuccess(EMChatRoom emChatRoom) {
                                ProgressDialogUtil.dismiss(mProgressDialog);
                                Intent intent = new Intent(UIUtils.getContext(), ChatActivity.class);
                                intent.putExtra("chatType", 2);
                                intent.putExtra("userId", emChatRoom.getId());
                                UIUtils.startActivity(intent);
                            }

                            @Override
                            public void onError(int i, String s) {
                                ProgressDialogUtil.dismiss(mProgressDialog);
                                UIUtils.showToastSafe(UIUtils.getString(R.string.add_nearby_chat_error));
                            }
                        });
                    }
                });
            }
        });
    }

    /** ****************************************************************
     *   ========================刷新UI===========================
     * ****************************************************************
     */
    private synchronized void refreshUI(final List<PoiBean> poiBeans, final List<BeaconInfo> beacons, final boolean isPost) {
        // An empty input clears mPoiBeans and shows the empty view at once, on the calling thread.
        // synchronized only orders the start of each call; the sort itself runs later on the
        // computation scheduler, outside the lock.
        if (poiBeans == null || poiBeans.size() <= 0) {
            LogUtils.d("XXXXXXXXXX附近没有BeaconXXXXXXXXXXXX");
            mPoiBeans = null;
            mAdapter.setNewData(mPoiBeans);
            mLoadProgressLayout.showEmptyView();
        } else {
            final List<PoiBean> temp = new ArrayList<>(poiBeans);
            Observable.create(new ObservableOnSubscribe<List<PoiBean>>() {
                @Override
                public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<List<PoiBean>> emitter) throws Exception {
                    // The sorted list becomes the shared mPoiBeans and a copy is emitted, so the
                    // adapter's data is not changed by later edits to mPoiBeans.
                    mPoiBeans = sortPoi(poiBeans, beacons, isPost);
                    if (isRefreshUI || isMustRefreshUI) {
                        List<PoiBean> poiBeen = new ArrayList<>(mPoiBeans);
                        emitter.onNext(poiBeen);
                    }
                    emitter.onComplete();
                }
            })
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<PoiBean>>() {
                        private Disposable mDisposable;

                        @Override
                        public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                            mDisposable = d;
                            getRxManager().add(mDisposable);
                        }

                        @Override
                        public void onNext(@io.reactivex.annotations.NonNull List<PoiBean> poiBeen) {
                            // The first result delivered clears the forced-refresh flag; the paths
                            // that add or remove items set it again.
                            if (isMustRefreshUI) {
                                isMustRefreshUI = false;
                            }
                            if (null != mLoadProgressLayout) {
                                if (Check.isEmpty(poiBeen)) {
                                    mLoadProgressLayout.showEmptyView();
                                } else {
                                    mLoadProgressLayout.showContentView();
                                    if (null != mAdapter) {
                                        mAdapter.setNewData(poiBeen);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                            getRxManager().remove(mDisposable);
                            mDisposable = null;
                        }

                        @Override
                        public void onComplete() {
                            getRxManager().remove(mDisposable);
                            mDisposable = null;
                        }
                    });
        }

    }

    /**
     * 更新POI中的Beacon数据，排序并去重
     *
     * @param poiBeans 获取的POI
     * @param beacons  获取的Beacon
     * @param isSort   是否进行重新排序
     * @return 排列好的POI
     */
    public List<PoiBean> sortPoi(List<PoiBean> poiBeans, List<BeaconInfo> beacons, boolean isSort) {
        // Without fresh beacons the input list itself is returned, unsorted and without removing
        // duplicates.
        if (beacons == null || beacons.size() <= 0) {
            return poiBeans;
        }
        // The copy is shallow, so setBeacon below changes the same PoiBean objects the caller's
        // list holds. Each item takes the first beacon with the same uuid, majorId and minorId, so
        // its distance and other readings follow the latest scan.
        final List<PoiBean> temp = new ArrayList<>(poiBeans);
        // 根据Beacon的数值更新PoiBean中的beacon数据
        for (PoiBean poiBean : temp) {
            for (BeaconInfo beacon : beacons) {
                if (poiBean.getBeacon().uuid.equals(beacon.uuid)
                        && poiBean.getBeacon().majorId.equals(beacon.majorId)
                        && poiBean.getBeacon().minorId.equals(beacon.minorId)) {
                    poiBean.setBeacon(beacon);
                    break;
                }
            }
        }
        if (isSort) {
            // Ordering follows BeaconInfo.compareTo on the refreshed beacons. The one-second
            // callback passes isSort false, so the list keeps its order between full loads.
            Collections.sort(temp, new Comparator<PoiBean>() {
                @Override
                public int compare(PoiBean o1, PoiBean o2) {
                    return o1.getBeacon().compareTo(o2.getBeacon());
                }
            });
        }
        //数据去重
        for (int i = 0; i < temp.size() - 1; i++) {
            if (temp.get(i).getBeacon().equals(temp.get(i + 1).getBeacon())) {
                if (temp.get(i).getType().equals(PoiBean.PoiType.GROUP_FIND)) {
                    //删除下一条
                    temp.remove(i + 1);
                } else if (temp.get(i).getType().equals(PoiBean.PoiType.PERSON)) {
                    //删除下一条
                    temp.remove(i + 1);
                } else {
                    //将前一个删除
                    temp.remove(i);
                }
                i--;
            }
        }
        return temp;
    }

    private void initData() {
        // The service is looked up again on each call, so one that became available after initView
        // is used. Without a service nothing changes.
        mBeaconService = ((MainActivity) getActivity()).getBeaconService();
        if (mBeaconService == null)
            return;
        List<BeaconInfo> beaconTemp = mBeaconService.getCacheBeacons();
        // Cached beacons are matched by equals against the stored beacons of type 0. Each match
        // becomes a MY_BEACON item whose content holds the stored name under beacon_name.
        List<BeaconInfo> mydevicesBeanTemps = BeaconInfoDao.getInstance().quryBeaconInfoAllByBeaconType(0);
        synchronized (this) {
            //从数据库中查询出我的添加的Beacon列表，和缓存的进行比较
            mPoiBeans = new ArrayList<PoiBean>();
            for (BeaconInfo beacon : beaconTemp) {
                int index = mydevicesBeanTemps.indexOf(beacon);
                if (index != -1) {
                    PoiBean poiBean = new PoiBean();
                    poiBean.setType(PoiBean.PoiType.MY_BEACON);
                    poiBean.setBeacon(beacon);
                    poiBean.setContent("{\"beacon_name\":" + "\"" + mydevicesBeanTemps.get(index).beaconName + "\"}");
                    mPoiBeans.add(poiBean);
                }
            }
            // The list is replaced and pushed while holding the fragment's lock, so the forced
            // flag and the sorted refresh apply to this new list.
            isMustRefreshUI = true;
            refreshUI(mPoiBeans, beaconTemp, true);
        }
    }

    /**
     * ====================BeaconSevice回调监听========================
     */
    @Override
    public void notifyrRefreshBeaconIntervalicOneSecond(final List<BeaconInfo> beaconsList) {
        // The first callback after isRefresh is armed starts a full network load. While the screen
        // is resumed, every callback with beacons then merges the new readings into the current
        // list without re-sorting; an empty list skips that merge.
        if (isRefresh) {
            isRefresh = false;
            startLoadData(beaconsList);
        }
        if (beaconsList == null || beaconsList.size() == 0 || !canRefreshUI) {
            return;
        }
        refreshUI(mPoiBeans, beaconsList, false);
    }

    @Override
    public void notifyrRefreshBeaconIntervalicTenSecond(List<BeaconInfo> beaconsList) {

    }

    @Override
    public void notifyrBluetoothOpen() {
        // Bluetooth turning on only hides the prompt and forces the next result through; the list
        // itself fills again through later beacon callbacks.
        if (tv_please_open_bluetooth != null) {
            tv_please_open_bluetooth.setVisibility(View.GONE);
        }
        isMustRefreshUI = true;
    }

    @Override
    public void notifyrBluetoothClose() {
        if (tv_please_open_bluetooth != null) {
            tv_please_open_bluetooth.setVisibility(View.VISIBLE);
        }
        // Bluetooth turning off drops the whole list at once, without waiting for beacons to be
        // reported as lost.
        mPoiBeans = null;
        mAdapter.setNewData(null);
        if (mLoadProgressLayout != null) {
            mLoadProgressLayout.showEmptyView();
        }
    }

    @Override
    public void notifyrBeaconLeave(List<BeaconInfo> beacons) {
        // Nothing is removed until a list and a service exist, because the refresh below needs the
        // service's cached beacons.
        if (beacons == null || mPoiBeans == null || mBeaconService == null) {
            return;
        }
        LogUtils.d("丢失Beacon" + beacons.toString());
        List<BeaconInfo> beaconsTemp = mBeaconService.getCacheBeacons();
        // The loop runs over a copy, so mPoiBeans can be changed inside it without a
        // ConcurrentModificationException. Items whose beacon equals a leaving beacon are removed.
        ArrayList<PoiBean> poiTemp = new ArrayList<>(mPoiBeans);
        for (BeaconInfo beacon : beacons) {
            for (PoiBean bean : poiTemp) {
                if (bean.getBeacon().equals(beacon)) {
                    mPoiBeans.remove(bean);
                }
            }
        }
        isMustRefreshUI = true;
        refreshUI(mPoiBeans, beaconsTemp, false);
    }

    /**
     * Receives the event-bus event tagged delete_beacons_data. Only MY_BEACON items whose uuid,
     * majorId and minorId match a deleted beacon are removed; other items for the same beacon
     * stay.
     */
    @Subscriber(tag = "delete_beacons_data")
    private void onDeleteBeacons(List<BeaconInfo> beacons) {
        if (mPoiBeans == null || beacons == null) {
            return;
        }
        List<PoiBean> poiTemp = new ArrayList<>(mPoiBeans);
        for (BeaconInfo beacon : beacons) {
            for (PoiBean bean : poiTemp) {
                BeaconInfo beaconInfo = bean.getBeacon();
                if (bean.getType() == PoiBean.PoiType.MY_BEACON && beacon.uuid.equals(beaconInfo.uuid) && beacon.majorId.equals(beaconInfo.majorId) && beacon.minorId.equals(beaconInfo.minorId)) {
                    mPoiBeans.remove(bean);
                }
            }
        }
        // Without a service the refresh gets an empty beacon list, so sortPoi returns the list
        // unchanged.
        List<BeaconInfo> beaconTemps = mBeaconService != null ? mBeaconService.getCacheBeacons() : new ArrayList<BeaconInfo>();
        isMustRefreshUI = true;
        refreshUI(mPoiBeans, beaconTemps, false);
    }

    /**
     * 发现新的Beacon会调用这个方法
     */
    @Override
    public void notifyrOnNewBeacon(BeaconInfo beacon) {
        if (null != beacon) {
            LogUtils.d("发现新Beacon" + beacon.toString());
            // While the empty view shows there is no list to append to. The user's own beacons are
            // rebuilt instead, and isRefresh is armed for a full load on the next one-second
            // callback. Otherwise only the new beacon's POIs are fetched and added.
            if (mLoadProgressLayout != null && mLoadProgressLayout.isShowEmptyView()) {
                initData();
                isRefresh = true;
            } else {
                loadNewBeaconInfo(beacon);
            }
        }
    }

    /**
     * 获取新发现的Beacon的信息
     */
    private void loadNewBeaconInfo(BeaconInfo beacon) {
        final List<BeaconInfo> beacons = new ArrayList<>();
        beacons.add(beacon);
        // The request holds only this one beacon, reduced to its identifiers by mJsonFilter.
        OkHttpUtils
                .get(ApiConfig.POI_URL)
                .params("beacons", JSON.toJSONString(beacons, mJsonFilter))
                .tag(getActivity())
                .execute(new JsonCallback<String>(String.class) {
                    @Override
                    public void onAfter(boolean isFromCache, @Nullable String response, Call call, @Nullable Response response2, @Nullable Exception e) {
                        if (mSwipyRefreshLayout != null && mSwipyRefreshLayout.isRefreshing()) {
                            mSwipyRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(boolean isFromCache, String response, Request request, @Nullable Response response2) {
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        try {
                            // A body that fails to parse is logged together with the request and
                            // leaves the list untouched.
                            List<PoiBean> poiBens = JSON.parseArray(response, PoiBean.class);
                            if (poiBens != null && poiBens.size() > 0) {
                                addNewPoiBeanToUI(poiBens);
                            }
                        } catch (Exception e) {
                            Bugtags.log("json解析出错,请求体:" + JSON.toJSONString(beacons) + "\r\njson:\r\n" + response);
                        }
                    }

                    @Override
                    public void onError(@Nullable int id, @NonNull Exception e) {
                        super.onError(id, e);
                    }
                });
    }

    private synchronized void addNewPoiBeanToUI(final List<PoiBean> temp) {
        Observable.create(new ObservableOnSubscribe<List<PoiBean>>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<List<PoiBean>> emitter) throws Exception {
                // New items are appended to the shared list itself on a new thread, skipping any
                // the list already contains by equals. The list is emitted directly, not copied.
                // refreshUI then merges current readings and removes neighbouring duplicates
                // without reordering, so new items stay at the end.
                if (mPoiBeans != null) {
                    for (PoiBean poi : temp) {
                        if (!mPoiBeans.contains(poi)) {
                            mPoiBeans.add(poi);
                        }
                    }
                }
                // When mPoiBeans was null, the fetched items are not kept. An empty list is
                // created and emitted, and onNext passes it over because its size is zero.
                if (mPoiBeans == null) {
                    mPoiBeans = new ArrayList<>();
                }
                emitter.onNext(mPoiBeans);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<PoiBean>>() {
                    private Disposable mDisposable;

                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        mDisposable = d;
                        getRxManager().add(mDisposable);
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull List<PoiBean> poiBeen) {
                        if (poiBeen.size() > 0 && mBeaconService != null) {
                            LogUtils.d("从服务器获取新Beacon的数据:" + poiBeen.size());
                            List<BeaconInfo> beaconTempList = mBeaconService.getCacheBeacons();
                            isMustRefreshUI = true;
                            refreshUI(poiBeen, beaconTempList, false);
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        getRxManager().remove(mDisposable);
                    }

                    @Override
                    public void onComplete() {
                        getRxManager().remove(mDisposable);
                    }
                });
    }

    //下拉刷新
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Pull-to-refresh asks for the service again before reloading, so a swipe can pick up a
        // service that was not ready at initView. The swipe direction is not used.
        if (mBeaconService == null) {
            mBeaconService = ((MainActivity) getActivity()).getBeaconService();
        }
        reLoadDatas();
    }


}
