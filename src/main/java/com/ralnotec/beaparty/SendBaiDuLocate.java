/*
 * Shows a Baidu map with a single marker so the user can pick a location and hand it back to the
 * calling screen as an activity result. onCreate picks the starting point from the intent extras
 * or the device location helper, then either places the marker directly or forward-geocodes an
 * address string. Map taps run a reverse geocode, and location-update broadcasts re-center on the
 * device. The GeoCoder listener, the tap handler and the broadcast receiver all write the shared
 * point and address fields and then call movetoDestination, which redraws the marker. The bottom
 * text view ends the screen with whatever point and address hold at that moment.
 */
package com.ralnotec.beaparty;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.utils.ProgressDialogUtil;
import com.ralnotec.beaparty.utils.UIUtils;

/**
 * 百度地图发送地址
 *
 * @Extends FragmentActivity
 */

public class SendBaiDuLocate extends FragmentActivity {

    /**
     * Two modes share this screen. An empty addEvent means send mode: the button returns only the
     * latitude and longitude of point. Otherwise it is save mode: the button returns point and
     * address through startIntentBack.
     */
    private MapView mMapView;
    /**
     * Bottom action label; its text and click result depend on the mode chosen from addEvent.
     */
    private TextView textView;

    /**
     * Single GeoCoder used both for forward geocoding in onCreate and for reverse geocoding on map
     * taps; its results arrive in listener.
     */
    private GeoCoder mPoiSearch;
    private String city;
    private String address;

    /**
     * Last known coordinates. The geocoder error fallbacks rebuild point from these, so whichever
     * code wrote them last decides where a failed lookup lands.
     */
    private double latitude;
    private double longitude;
    /**
     * Location currently marked; the action button reads it, so it must be set before the user can
     * return a result.
     */
    private LatLng point;

    private String addEvent;

    /**
     * Nickname used as the marker title when no address text is known; stays null if no user is
     * stored.
     */
    private String userName;
    protected ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_map_locate);
        ButterKnife.bind(this);


        // Shared dialog shown while a reverse geocode runs and dismissed by either listener
        // callback.
        mProgressDialog = ProgressDialogUtil.init(this, null, getString(R.string.please_wait));
        address = getIntent().getStringExtra("address");
        addEvent = getIntent().getStringExtra("addEvent");

        textView = (TextView) findViewById(R.id.sendbd_send);

        mMapView = (MapView) findViewById(R.id.bmapView);

        // Snapshot of the device fix held by the location helper; these seed the fields before any
        // mode branch runs.
        city = UIUtils.getContext().getBdLocationHelper().getCityName();
        latitude = UIUtils.getContext().getBdLocationHelper().getLatitude();
        longitude = UIUtils.getContext().getBdLocationHelper().getLongitude();

        User user = UserDao.getInstance().getUser();
        if (user != null)
            userName = user.getNickname();
        // 初始化搜索模块，注册事件监听
        mPoiSearch = GeoCoder.newInstance();
        // Registered before any geocode call below, so the result of a request made in onCreate
        // has a listener to reach.
        mPoiSearch.setOnGetGeoCodeResultListener(listener);

        if (TextUtils.isEmpty(addEvent)) {
            textView.setText(UIUtils.getString(R.string.send));
            // 设置地图中心为自己位置
            address = UIUtils.getContext().getBdLocationHelper().getAddress();
            point = new LatLng(latitude, longitude);
            movetoDestination(point, address);
        } else {
            textView.setText(UIUtils.getString(R.string.save));
            if (TextUtils.isEmpty(address)) {
                // 设置地图中心为自己位置
                address = UIUtils.getContext().getBdLocationHelper().getAddress();
                point = new LatLng(latitude, longitude);
                movetoDestination(point, address);
            } else {
                LogUtils.d("mPoiSearch.geocode");
                // A value of -1 in both extras means no coordinates were passed. For example, an
                // intent carrying only an address gets -1 and -1 here, so the address is geocoded
                // instead, with the fields reset to the device fix so that a failed lookup falls
                // back to it.
                latitude = getIntent().getDoubleExtra("address_latitude", -1);
                longitude = getIntent().getDoubleExtra("address_longitude", -1);
                if (latitude == -1 && longitude == -1) {
                    latitude = UIUtils.getContext().getBdLocationHelper().getLatitude();
                    longitude = UIUtils.getContext().getBdLocationHelper().getLongitude();
                    mPoiSearch.geocode(new GeoCodeOption().city(city).address(address));
                } else {
                    point = new LatLng(latitude, longitude);
                    movetoDestination(point, address);
                }

            }
        }


        // Tapping a marker toggles a popup: the first tap shows a button titled with the marker's
        // title, offset -47 on the y axis, and the next tap on any marker hides it.
        mMapView.getMap().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {

                String strData = marker.getTitle();
                if (null == mInfoWindow) {
                    Button button = new Button(SendBaiDuLocate.this);
                    button.setBackgroundResource(R.drawable.popup);
                    button.setText(strData);
                    mInfoWindow = new InfoWindow(button, marker.getPosition(), -47);
                    mMapView.getMap().showInfoWindow(mInfoWindow);
                } else {
                    mInfoWindow = null;
                    mMapView.getMap().hideInfoWindow();
                }
                return false;
            }
        });

        mMapView.getMap().setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            /**
             * 地图单击事件回调函数
             *
             * @param point 点击的地理坐标
             */
            public void onMapClick(LatLng point) {
                // The dialog stays up until onGetReverseGeoCodeResult dismisses it.
                if (mProgressDialog != null) {
                    ProgressDialogUtil.show(mProgressDialog);
                }
                // These locals shadow the fields, which keep their old values, so a failed reverse
                // geocode re-centers on the previous coordinates rather than on the tapped point.
                double latitude = point.latitude;
                double longitude = point.longitude;
                LogUtils.d("latitude=" + latitude);
                LogUtils.d("longitude=" + longitude);
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                reverseGeoCodeOption.location(point);
                mPoiSearch.reverseGeoCode(reverseGeoCodeOption);
            }

            /**
             * 地图内 Poi 单击事件回调函数
             *
             * @param poi 点击的 poi 信息
             */
            public boolean onMapPoiClick(MapPoi poi) {
                // POI taps are not handled here and start no lookup of their own.
                return false;
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Send mode returns the latitude and longitude of point.
                if (TextUtils.isEmpty(addEvent)) {
                    Intent intent = new Intent();
                    intent.putExtra("latitude", point.latitude);
                    intent.putExtra("longitude", point.longitude);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Save mode also returns the address text.
                    startIntentBack();
                }
            }
        });
    }

    /**
     * Returns point and a cleaned address to the caller. It does nothing while point is still
     * unset, for instance while the forward geocode from onCreate has not answered.
     */
    private void startIntentBack() {
        if (point == null) {
            return;
        }
        // Collapses region names that appear twice in a row in the address text into a single
        // copy.
        address = address.replaceAll("中国香港特别行政区香港特别行政区", "香港特别行政区")
                .replaceAll("中國香港特別行政區香港特別行政區", "香港特別行政區")
                .replaceAll("东莞市东莞市", "东莞市");
        Intent intent = new Intent();
        intent.putExtra("address", address);
        intent.putExtra("latitude", point.latitude);
        intent.putExtra("longitude", point.longitude);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Non-null while a marker popup is shown; the marker tap handler uses it as its toggle state.
     */
    InfoWindow mInfoWindow = null;

    /**
     * Both callbacks dismiss the wait dialog first. They then either adopt the geocoder's point
     * and address, or fall back to the latitude and longitude fields together with the helper's
     * current address.
     */
    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        public void onGetGeoCodeResult(GeoCodeResult result) {

            if (mProgressDialog != null) {
                ProgressDialogUtil.dismiss(mProgressDialog);
            }

            // The fallback uses whatever the fields hold at this moment. On the geocode path that
            // is the device location.
            if (result == null
                    || result.error != SearchResult.ERRORNO.NO_ERROR) {
                point = new LatLng(latitude, longitude);
                address = UIUtils.getContext().getBdLocationHelper().getAddress();
                movetoDestination(point, address);
                LogUtils.d("onGetGeoCodeResultError-->" + address);
                return;
            }

            point = result.getLocation();
            address = result.getAddress();
            LogUtils.d("onGetGeoCodeResult-->" + address);
            movetoDestination(point, address);
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (mProgressDialog != null) {
                ProgressDialogUtil.dismiss(mProgressDialog);
            }
            if (result == null
                    || result.error != SearchResult.ERRORNO.NO_ERROR) {
                point = new LatLng(latitude, longitude);
                address = UIUtils.getContext().getBdLocationHelper().getAddress();
                movetoDestination(point, address);
                LogUtils.d("onGetReverseGeoCodeResultError-->" + address);
                return;
            }
            // On success, both address and point are replaced with what the geocoder reports, so
            // the marker moves to the reported location instead of staying at the exact tap.
            address = result.getAddress();
            point = result.getLocation();
            movetoDestination(point, address);
            LogUtils.d("onGetReverseGeoCodeResult-->" + address);
        }
    };

    /**
     * Redraws the map with exactly one marker at point, because clear() removes any earlier marker
     * before the new one is added. The icon depends on the mode, and the title is address, or
     * userName when address is empty.
     */
    private void movetoDestination(LatLng point, String address) {

        BitmapDescriptor desMarkerdescrip;
        if (TextUtils.isEmpty(addEvent)) {
            desMarkerdescrip = BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_gcoding);
        } else {
            LogUtils.d("movetoDestination");
            desMarkerdescrip = BitmapDescriptorFactory
                    .fromResource(R.drawable.img_add_eventdw);
        }
        MarkerOptions desMarkerOp;
        if (TextUtils.isEmpty(address)) {
            desMarkerOp = new MarkerOptions().position(point)
                    .icon(desMarkerdescrip).title(userName);
        } else {
            desMarkerOp = new MarkerOptions().position(point)
                    .icon(desMarkerdescrip).title(address);
        }
        mMapView.getMap().clear();
        mMapView.getMap().addOverlay(desMarkerOp);
        // Animates the camera to point at three levels below the map's maximum zoom; a maximum of
        // 21, for example, gives 18.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder()
                        .zoom(mMapView.getMap().getMaxZoomLevel() - 3f)
                        .target(point).build());
        mMapView.getMap().animateMapStatus(mapStatusUpdate);
    }

    @Override
    protected void onDestroy() {
        // The MapView, the geocoder and the pending timeout are all released here.
        super.onDestroy();
        // Drops any pending timeout toast, so it cannot fire after the screen is gone.
        mMapView.onDestroy();
        mPoiSearch.destroy();
        UIUtils.getHandler().removeCallbacks(cancelRefresh);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume and pause to the MapView, which needs each lifecycle call from its
        // activity.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop.
        registerReceiver(mLocationUpdateReceiver, new IntentFilter("com.ralnotec.beaparty.action.location_update"));
    }

    @Override
    protected void onStop() {
        // Unregistered before super.onStop, so broadcasts only move the marker between onStart and
        // onStop.
        unregisterReceiver(mLocationUpdateReceiver);
        super.onStop();
    }


    @OnClick(R.id.img_request_location)
    public void requestLoaction(View view) {
        // Asks for a fresh fix and arms a 5000 ms timeout toast. A location_update broadcast that
        // arrives before then cancels it through mLocationUpdateReceiver.
        UIUtils.getContext().getBdLocationHelper().requestLocation();
        UIUtils.getHandler().postDelayed(cancelRefresh, 5 * 1000);
    }

    /**
     * On each location update, cancels the timeout and moves the marker to the device's new fix,
     * replacing any point picked by tapping.
     */
    private BroadcastReceiver mLocationUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.ralnotec.beaparty.action.location_update")) {
                UIUtils.getHandler().removeCallbacks(cancelRefresh);
                LogUtils.d("请求定位成功");
                latitude = UIUtils.getContext().getBdLocationHelper().getLatitude();
                longitude = UIUtils.getContext().getBdLocationHelper().getLongitude();
                address = UIUtils.getContext().getBdLocationHelper().getAddress();
                point = new LatLng(latitude, longitude);
                movetoDestination(point, address);
            }
        }
    };

    /**
     * 定位超时提示定位失败
     */
    private Runnable cancelRefresh = new Runnable() {
        @Override
        public void run() {
            // Runs on the UI handler only if no update broadcast removed it within the delay.
            UIUtils.showToastSafe(R.string.location_failed);
        }
    };
}
