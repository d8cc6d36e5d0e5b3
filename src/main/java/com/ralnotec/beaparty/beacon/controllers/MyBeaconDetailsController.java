/*
 * Drives a screen that shows where one beacon is. onStart stores the beacon and calls
 * loadBeaconLocation, which asks the view for the beacons currently nearby. If this beacon is
 * among them, a broadcast receiver is registered on the activity and a location request is made;
 * each accepted broadcast is built into a BeaconReportLocation, shown and, the first time only,
 * uploaded to the server and saved through BeaconLocationDao. Otherwise the last reported location
 * is fetched over HTTP. Locations that arrive under the tag my_beacon_location_change are also
 * shown when they name the same beacon, and onDestroy unregisters the receiver and drops the view,
 * which the late callbacks test for.
 */
package com.ralnotec.beaparty.beacon.controllers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.apkfuns.logutils.LogUtils;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ralnotec.beaparty.BdLocationHelper;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.domains.BeaconLocation;
import com.ralnotec.beaparty.beacon.domains.BeaconReportLocation;
import com.ralnotec.beaparty.beacon.domains.UploadBeaconLocationBean;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconLocationDao;
import com.ralnotec.beaparty.beacon.ui_interface.MyBeaconDetailsContract;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.groupfinds.domains.LocationBean;
import com.ralnotec.beaparty.rx.RxManager;
import com.ralnotec.beaparty.utils.Check;
import com.ralnotec.beaparty.utils.UIUtils;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.simple.eventbus.Subscriber;

public class MyBeaconDetailsController implements MyBeaconDetailsContract.Controller {

    /**
     * View the results go to. It must also be an Activity, because the receiver is registered and
     * unregistered through a cast to Activity; onDestroy sets it to null.
     */
    private MyBeaconDetailsContract.View mView;
    /**
     * Last location built from a device fix or returned by the server.
     */
    private BeaconReportLocation mBeaconLocation;
    private RxManager mRxManager;
    private LocationClientOption mDefaultOption;
    /**
     * Last device position accepted by the receiver. The 50-metre filter measures from it, and
     * while it is null the next broadcast is always accepted.
     */
    private LocationBean mLocationBean;

    /**
     * Beacon whose location is shown; set in onStart and read by every load, compare and upload
     * step.
     */
    private BeaconInfo mBeacon;


    /**
     * Cleared after the first upload, so one controller uploads the device position for its beacon
     * once; later fixes are only shown.
     */
    private boolean firstGetLocation = true;
    private Disposable mRequestLocationDisposable;

    /**
     * Sets up the location options once: high accuracy with GPS on, GCJ-02 coordinates, a scan
     * span of 10*1000 = 10000 ms, and an address in each fix, which the receiver later uses as the
     * location name.
     */
    public MyBeaconDetailsController(MyBeaconDetailsContract.View mView) {
        this.mView = mView;
        this.mRxManager = new RxManager(this);
        mDefaultOption = new LocationClientOption();
        mDefaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mDefaultOption.setCoorType("gcj02");
        mDefaultOption.setOpenGps(true);
        mDefaultOption.setScanSpan(10*1000);
        mDefaultOption.setIsNeedAddress(true);
        mDefaultOption.setIsNeedAltitude(false);
        mDefaultOption.setNeedDeviceDirect(false);
        mDefaultOption.setOpenAutoNotifyMode();
    }


    /**
     * Takes BeaconReportLocation events under the tag that MyBeaconLocationController passes to
     * mRxManager.post, and shows one only when its uuid, minorId and majorId are non-empty and
     * equal to those of mBeacon. The uuid test here is case-sensitive, so "abc" does not match a
     * stored "ABC", while beaconAtNearby would accept that pair.
     */
    @Subscriber(tag = "my_beacon_location_change")
    private void onOtheUIGetLocationSucceed(BeaconReportLocation location) {
        // After onDestroy the view is gone, so late events are dropped.
        if (mView == null) {
            return;
        }
        if (location != null &&
                !Check.isEmpty(location.uuid) &&
                !Check.isEmpty(location.minorId) &&
                !Check.isEmpty(location.majorId) &&
                location.uuid.equals(mBeacon.uuid) &&
                location.minorId.equals(mBeacon.minorId) &&
                location.majorId.equals(mBeacon.majorId)) {
            mView.onLoadLocationSucceed(location);
        }
    }

    @Override
    public void onStart(BeaconInfo beaconInfo) {
        // A null beacon leaves the controller idle; nothing is loaded.
        if (beaconInfo == null) {
            return;
        }
        this.mBeacon = beaconInfo;
        loadBeaconLocation();
    }

    @Override
    public void onDestroy() {
        if (mView != null) {
            // Unregistering has to happen before mView is cleared, because the activity is reached
            // through mView. The flag stops a receiver that was never registered from being
            // unregistered, which Android rejects with an exception.
            if (isRegisterLocationUpdateReceiver) {
                ((Activity)mView).unregisterReceiver(mLocationUpdateReceiver);
                isRegisterLocationUpdateReceiver = false;
            }
            mView = null;
        }
        // Calls requestLocation with no options, unlike loadBeaconLocation, which passes
        // mDefaultOption.
        UIUtils.getContext().getBdLocationHelper().requestLocation();
        if (mRxManager != null) {
            mRxManager.clear(this);
            mRxManager = null;
        }
        if (mRequestLocationDisposable != null) {
            mRequestLocationDisposable.dispose();
            mRequestLocationDisposable = null;
        }
        mBeacon = null;
    }

    /**
     * Shows loading, then picks a source: a live device position when the beacon is in the view's
     * nearby list, the server otherwise. It may be called again to reload, and needs mView to be
     * non-null.
     */
    @Override
    public void loadBeaconLocation() {
        if (mRequestLocationDisposable != null) {
            mRequestLocationDisposable.dispose();
            mRequestLocationDisposable = null;
        }
        mView.showLoading();
        List<BeaconInfo> beaconInfoList = mView.getNearbyBeacons();

        // 判断当前Beacon是否在附近
        if (beaconAtNearby(mBeacon, beaconInfoList)) {
            // The flag keeps repeated reloads from registering the same receiver twice.
            if (!isRegisterLocationUpdateReceiver) {
                isRegisterLocationUpdateReceiver = true;
                ((Activity)mView)
                        .registerReceiver(mLocationUpdateReceiver, new IntentFilter(UIUtils.getContext().getLocationUpdateACTION()));
            }
            // 当前设备在身边，请求位置刷新
            UIUtils.getContext().getBdLocationHelper().requestLocation(mDefaultOption);
        }else {
            // 当前设备不在身边，可以网络获取
            loadBeaconLocationFromNetwork();
        }
    }

    /**
     * Wraps a position accepted by the receiver into a BeaconReportLocation that carries mBeacon's
     * name and three ids and the current time in whole seconds (milliseconds divided by 1000),
     * shows it, and uploads only the first one.
     */
    private void onLocationUpdate(LocationBean locationBean) {
        if (mRequestLocationDisposable != null) {
            mRequestLocationDisposable.dispose();
            mRequestLocationDisposable = null;
        }
        mBeaconLocation = new BeaconReportLocation();
        mBeaconLocation.beaconName = mBeacon.beaconName;
        mBeaconLocation.uuid = mBeacon.uuid;
        mBeaconLocation.majorId = mBeacon.majorId;
        mBeaconLocation.minorId = mBeacon.minorId;
        mBeaconLocation.report_time = System.currentTimeMillis() / 1000;
        mBeaconLocation.location = locationBean;
        mView.onLoadLocationSucceed(mBeaconLocation);
        if (firstGetLocation) {
            uploadBeaconLocation(mBeaconLocation);
            firstGetLocation = false;
        }
    }

    /**
     * Copies the name and coordinates into a fresh LocationBean and builds a BeaconInfo with the
     * uuid upper-cased, so the request body and the local record use one case. onLocationUpdate
     * clears firstGetLocation as soon as this returns, before any reply, so a failed upload is
     * only logged and not retried.
     */
    private void uploadBeaconLocation(BeaconReportLocation beaconLocation) {
        final UploadBeaconLocationBean beaconLocationBean = new UploadBeaconLocationBean();
        LocationBean locationBean = new LocationBean();
        locationBean.name = beaconLocation.location.name;
        locationBean.latitude = beaconLocation.location.latitude;
        locationBean.longitude = beaconLocation.location.longitude;
        beaconLocationBean.setLocation(locationBean);
        final BeaconInfo beacon = new BeaconInfo(beaconLocation.uuid.toUpperCase(), beaconLocation.majorId, beaconLocation.minorId);
        ArrayList<BeaconInfo> data = new ArrayList<>();
        data.add(beacon);
        beaconLocationBean.setBeacons(data);
        // Seconds since the epoch, narrowed to int.
        beaconLocationBean.setTime((int) (System.currentTimeMillis() / 1000));

        // Limits each BeaconInfo in the JSON to uuid, majorId and minorId.
        SimplePropertyPreFilter filter = new SimplePropertyPreFilter(BeaconInfo.class,"uuid", "majorId", "minorId");
        String json = JSON.toJSONString(beaconLocationBean, filter);
        OkHttpUtils.post(ApiConfig.UPLOAD_BEACON_LOCATION_URL)
                .postJson(json)
                .execute(new JsonCallback<String>(String.class) {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        LogUtils.d("上传Beacon地址成功");
                        // An existing local record for this beacon is reused, and its place,
                        // time and upload state take the uploaded values. If there is none, a new
                        // record is built from them.
                        BeaconLocation beaconLocation = BeaconLocationDao.getInstance().getBeaconLocationWithBeacon(beaconLocationBean.getBeacons().get(0));
                        if (beaconLocation == null) {
                            beaconLocation = new BeaconLocation();
                            beaconLocation.setUuid(beacon.uuid.toUpperCase());
                            beaconLocation.setMajorId(beacon.majorId);
                            beaconLocation.setMinorId(beacon.minorId);
                        }
                        beaconLocation.setName(beaconLocationBean.getLocation().name);
                        beaconLocation.setLatitude(beaconLocationBean.getLocation().latitude);
                        beaconLocation.setLongitude(beaconLocationBean.getLocation().longitude);
                        beaconLocation.setTime((int) (System.currentTimeMillis() / 1000));
                        beaconLocation.setUploadState(2);
                        BeaconLocationDao.getInstance().create(beaconLocation);
                    }
                    @Override
                    public void onError(@Nullable int i, @NonNull Exception e) {
                        LogUtils.e("上传Beacon地址失败：" + i);
                    }
                });
    }

    /**
     * Queries the server with the beacon's three ids. A null reply, a reply with no location, or
     * one with an empty location name shows the empty view rather than a blank place; onError
     * shows the error view. Both paths test mView, because the reply may arrive after onDestroy.
     */
    private void loadBeaconLocationFromNetwork() {
        HttpParams params = new HttpParams();
        params.put("uuid", mBeacon.uuid);
        params.put("majorId",mBeacon.majorId);
        params.put("minorId",mBeacon.minorId);
        OkHttpUtils.get(ApiConfig.BEACON_LOCATION_URL)
                .params(params)
                .execute(new JsonCallback<BeaconReportLocation>(BeaconReportLocation.class) {

                    @Override
                    public void onResponse(boolean isFromCache, BeaconReportLocation o, Request request, @Nullable Response response) {
                        mBeaconLocation = o;
                        if (mView != null) {
                            if (mBeaconLocation == null || mBeaconLocation.location == null || Check.isEmpty(mBeaconLocation.location.name)) {
                                mView.showEmptyView();
                            }else {
                                mView.onLoadLocationSucceed(o);
                            }
                        }
                    }

                    @Override
                    public void onError(@Nullable int i, @NonNull Exception e) {
                        if (mView != null) {
                            mView.onLoadLocationError();
                        }
                    }
                });
    }

    /**
     * On each broadcast whose action equals the literal below, reads the current position from
     * BdLocationHelper and passes it on only when it is the first accepted one or lies at least 50
     * metres from mLocationBean. A fix 30 m away is ignored and mLocationBean stays put, so small
     * moves add up until one fix is, say, 80 m away; that fix replaces mLocationBean and reaches
     * onLocationUpdate.
     */
    private BroadcastReceiver mLocationUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.ralnotec.beaparty.action.location_update")) {
                LogUtils.tag("MyBeaconLocationController").d("MyBeaconLocationController 更新地理位置");
                BdLocationHelper bdLocationHelper = UIUtils.getContext().getBdLocationHelper();
                double latitude = bdLocationHelper.getLatitude();
                double longitude = bdLocationHelper.getLongitude();
                if (mLocationBean != null) {
                    // An identical fix is dropped before any distance is worked out.
                    if (mLocationBean.latitude == latitude && mLocationBean.longitude == longitude) {
                        return;
                    }
                    double sourceLatitude = mLocationBean.latitude;
                    double sourceLongitude = mLocationBean.longitude;
                    // 移动不足50米时不刷新位置
                    if (DistanceUtil.getDistance(new LatLng(sourceLatitude, sourceLongitude), new LatLng(latitude, longitude)) < 50.0){
                        return;
                    }
                }
                mLocationBean = new LocationBean();
                mLocationBean.latitude = latitude;
                mLocationBean.longitude = longitude;
                mLocationBean.name = bdLocationHelper.getAddress();
                onLocationUpdate(mLocationBean);
            }
        }
    };

    /**
     * True when some entry has the same uuid ignoring case and equal majorId and minorId. A null
     * or empty list gives false, which sends loadBeaconLocation to the server.
     */
    private boolean beaconAtNearby(BeaconInfo beacon, List<BeaconInfo> list) {
        if (list == null) {
            return false;
        }
        for (BeaconInfo beaconInfo : list) {
            if (beaconInfo.uuid.equalsIgnoreCase(beacon.uuid) &&
                    beaconInfo.majorId.equals(beacon.majorId) &&
                    beaconInfo.minorId.equals(beacon.minorId)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Whether mLocationUpdateReceiver is registered on the activity; set on register and cleared
     * on unregister in onDestroy.
     */
    private boolean isRegisterLocationUpdateReceiver;

}
