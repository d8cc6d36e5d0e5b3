/*
 * Drives a screen that shows and shares the location of one beacon, read from a Parcelable in the
 * start Bundle. loadBeaconLocation checks the view's nearby list. When the beacon is there, a
 * receiver on the activity turns device fixes that moved 50 metres or more into
 * BeaconReportLocation values, shows them with isLocal false, and uploads the first one while the
 * beacon is still nearby; otherwise the server's stored location is fetched and shown with isLocal
 * true. Each shown location is also posted through mRxManager under my_beacon_location_change, the
 * tag MyBeaconDetailsController subscribes to. onDestroy unregisters the receiver, clears the view
 * and mRxManager and destroys the GeoCoder, and the HTTP callbacks test mView because they may
 * return after that.
 */
package com.ralnotec.beaparty.beacon.controllers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.apkfuns.logutils.LogUtils;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ralnotec.beaparty.BdLocationHelper;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.domains.BeaconLocation;
import com.ralnotec.beaparty.beacon.domains.BeaconReportLocation;
import com.ralnotec.beaparty.beacon.domains.UploadBeaconLocationBean;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconLocationDao;
import com.ralnotec.beaparty.beacon.ui_interface.MyBeaconLocationContract;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.groupfinds.domains.LocationBean;
import com.ralnotec.beaparty.rx.RxManager;
import com.ralnotec.beaparty.utils.UIUtils;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class MyBeaconLocationController implements MyBeaconLocationContract.Controller {

    /**
     * View the results go to; it must also be an Activity for the receiver cast, and onDestroy
     * sets it to null.
     */
    private MyBeaconLocationContract.View mView;
    private BeaconReportLocation mBeaconLocation;
    private RxManager mRxManager;
    private LocationClientOption mDefaultOption;
    /**
     * Baseline for the 50-metre filter; null until the first broadcast is accepted, so that one
     * always passes.
     */
    private LocationBean mLocationBean;

    private BeaconInfo mBeacon;


    /**
     * Stays true until an upload is started. onLocationUpdate clears it only while the beacon is
     * still in the nearby list, so if the beacon has gone, a later fix tries again.
     */
    private boolean firstGetLocation = true;
    /**
     * Created in the constructor and destroyed in onDestroy.
     */
    private GeoCoder mGeoCoder;
    private Disposable mRequestLocationDisposable;

    /**
     * Same location options as the details screen: high accuracy with GPS, GCJ-02 coordinates, a
     * 10000 ms scan span and an address in each fix, which becomes the location name.
     */
    public MyBeaconLocationController(MyBeaconLocationContract.View mView) {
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
        mGeoCoder = GeoCoder.newInstance();
    }

    @Override
    public void onStart(Bundle bundle) {

        // A null bundle leaves the controller idle; nothing is loaded.
        if (bundle == null) {
            return;
        }

        // The beacon travels in the start Bundle as a Parcelable under the key "beaconData".
        mBeacon = bundle.getParcelable("beaconData");

        loadBeaconLocation();


    }

    @Override
    public void onDestroy() {
        if (mView != null) {
            // Unregistering must come before mView is cleared, because the activity is reached
            // through mView. The flag keeps Android from being asked to unregister a receiver that
            // was never registered.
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
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
            mGeoCoder = null;
        }
    }

    /**
     * Shows loading, then chooses live device fixes when the beacon is in the view's nearby list,
     * or the server's stored location otherwise. It needs mView to be non-null.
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
            // Set so that onDestroy knows to unregister the receiver.
            isRegisterLocationUpdateReceiver = true;
            ((Activity)mView)
                    .registerReceiver(mLocationUpdateReceiver, new IntentFilter(UIUtils.getContext().getLocationUpdateACTION()));
            // 当前设备在身边，请求位置刷新
            UIUtils.getContext().getBdLocationHelper().requestLocation(mDefaultOption);

        }else {
            // 当前设备不在身边，可以网络获取
            loadBeaconLocationFromNetwork();
        }
    }

    /**
     * Wraps an accepted fix into a BeaconReportLocation with mBeacon's name, ids and the time in
     * whole seconds, shows it with the isLocal flag it was given, and posts it for the details
     * screen. The upload step reads the nearby list again: if the beacon was seen at load but is
     * out of range by the first fix, nothing is uploaded and the next fix taken while it is back
     * in range triggers the upload.
     */
    private void onLocationUpdate(LocationBean locationBean, boolean isLocal) {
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
        mView.onLoadLocationSucceed(mBeaconLocation, isLocal);
        if (mBeaconLocation != null) {
            // Sends the fix under the tag MyBeaconDetailsController subscribes to; that screen
            // shows it only when the beacon ids match.
            mRxManager.post("my_beacon_location_change", mBeaconLocation);

        }
        if (firstGetLocation) {
            List<BeaconInfo> beaconInfoList = mView.getNearbyBeacons();
            // 判断当前Beacon是否在附近
            if (beaconAtNearby(mBeacon, beaconInfoList)) {
                uploadBeaconLocation(mBeaconLocation);
                firstGetLocation = false;
            }

        }
    }

    /**
     * Copies the name and coordinates into a fresh LocationBean and builds a BeaconInfo with the
     * uuid upper-cased, so the request body and the local record use one case. A failed upload is
     * only logged; firstGetLocation was already cleared when this returned, so no retry follows.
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
                        // An existing record for the beacon is reused, with its place, time and
                        // upload state refreshed. Otherwise one is built from the uploaded values.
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
     * Queries the server with the beacon's three ids. Only a null reply shows the empty view here;
     * any other reply is shown and posted. onError shows the error view, and both paths test mView
     * because the reply may arrive after onDestroy.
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
                            if (mBeaconLocation == null) {
                                mView.showEmptyView();
                            }else {
                                // Collapses each doubled "香港香港" in the returned name into one "香港"
                                // before it is shown and posted.
                                mBeaconLocation.location.name = mBeaconLocation.location.name.replaceAll("香港香港", "香港");
                                // Server results are shown with isLocal true, the opposite of what
                                // the receiver passes.
                                mView.onLoadLocationSucceed(mBeaconLocation, true);
                                if (mBeaconLocation != null) {
                                    mRxManager.post("my_beacon_location_change", mBeaconLocation);

                                }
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
     * On each broadcast whose action equals the literal below, reads the position from
     * BdLocationHelper and forwards it only when it is the first accepted one or lies at least 50
     * metres from mLocationBean. A fix 30 m away is dropped and the baseline stays put, so small
     * moves add up until one fix, say 80 m away, replaces mLocationBean and reaches
     * onLocationUpdate with isLocal false.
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
                onLocationUpdate(mLocationBean, false);
            }
        }
    };

    /**
     * True when some entry has the same uuid ignoring case and equal majorId and minorId. A null
     * or empty list gives false, which sends the load to the server and holds back the upload.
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
     * Whether mLocationUpdateReceiver is registered on the activity; onDestroy reads it to decide
     * whether to unregister.
     */
    private boolean isRegisterLocationUpdateReceiver;

}
