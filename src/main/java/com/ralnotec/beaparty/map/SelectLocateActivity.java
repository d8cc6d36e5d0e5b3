/*
 * Lets the user pick a place on a Baidu map and returns it through MapPoiAdapter's row click. On
 * start it centres on the coordinates passed in the intent; failing that, on the helper's last
 * known location; failing both, it requests a fresh fix and waits for a location-update broadcast.
 * Each finished camera move reverse-geocodes the map centre, and the nearby POIs fill the list.
 * Tapping a map POI instead runs a detail search, falling back to a nearby keyword search on
 * error. It also sets isPoiSearchMove so that the resulting camera move skips the reverse geocode.
 * Both paths drop entries with a null or -1 coordinate before giving them to the adapter.
 */
package com.ralnotec.beaparty.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.ralnotec.beaparty.BdLocationHelper;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectLocateActivity extends BaseActivity implements BaiduMap.OnMapStatusChangeListener {

    @Bind(R.id.mv_baimap)
    MapView mMapView;
    @Bind(R.id.lv_pois)
    ListView mPoisListView;
    @Bind(R.id.iv_loaction)
    ImageView iv_loaction;
    @Bind(R.id.tv_loading)
    TextView tv_loading;
    @Bind(R.id.tv_activity_title)
    TextView tvTitle;


    private BaiduMap mBaiduMap;
    private UiSettings mUiSettings;
    private PoiSearch mPoiSearch;
    private MapPoiAdapter mMapPoiAdapter;
    /**
     * Zoom captured when a map status change starts; onMapStatusChange compares against it to tell
     * zooming from panning.
     */
    private float mMapZoom;
    /**
     * The POI tapped on the map, kept until a detail or nearby search succeeds; it feeds the
     * keyword fallback and the single placeholder entry.
     */
    private MapPoi mMapPoi;

    private GeoCoder mGeoCoder;
    private BdLocationHelper mBdLocationHelper;
    private LatLng point;
    private BroadcastReceiver mLocationUpdateReceiver;
    /**
     * Filled from the intent and from location updates; onCreate uses it only to decide whether
     * the intent's coordinates are trusted.
     */
    private String address;



    private OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        public void onGetGeoCodeResult(GeoCodeResult result) {
            LogUtils.d("查询成功");
        }

        // Handles the reverse geocode started from onCreate or onMapStatusChangeFinish. It shows
        // the list again with every POI that has a usable location; a null POI list gives an empty
        // adapter.
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            tv_loading.setVisibility(View.GONE);
            mPoisListView.setVisibility(View.VISIBLE);
            List<PoiInfo> poiInfos = result.getPoiList();
            List<PoiInfo> poiInfoList = new ArrayList<PoiInfo>();
            LogUtils.d("查询成功");
            if (poiInfos != null) {
                for (PoiInfo poiInfo : poiInfos) {
                    LatLng point = poiInfo.location;
                    // -1 is also the default for absent coordinate extras in onCreate, so entries
                    // carrying it are treated as having no position.
                    if (point != null && point.latitude != -1 && point.longitude != -1)
                        poiInfoList.add(poiInfo);
                }
            }
            mMapPoiAdapter.setDatas(poiInfoList);
            if (poiInfoList.size() > 0)
                mPoisListView.setSelection(0);
        }
    };

    private OnGetPoiSearchResultListener mOnGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {
        // Only reached through the nearby fallback in onGetPoiDetailResult. An empty result still
        // yields one row built from the tapped map POI, with an empty address and every backslash
        // removed from its name, for example "A\B" becomes "AB".
        public void onGetPoiResult(PoiResult result) {//poi事件
            tv_loading.setVisibility(View.GONE);
            mPoisListView.setVisibility(View.VISIBLE);
            List<PoiInfo> poiInfoList = new ArrayList<PoiInfo>();
            List<PoiInfo> poiInfos = result.getAllPoi();
            if (poiInfos == null || poiInfos.size() == 0) {
                PoiInfo poiInfo = new PoiInfo();
                poiInfo.address = "";
                poiInfo.name = mMapPoi.getName().replaceAll("\\\\", "");

                poiInfo.location = mMapPoi.getPosition();
                poiInfoList.add(poiInfo);
            } else {
                for (PoiInfo poiInfo : poiInfos) {
                    LatLng point = poiInfo.location;
                    // Keeps only plain points with a real position, dropping other POI types such
                    // as lines.
                    if (poiInfo.type == PoiInfo.POITYPE.POINT && point != null && point.latitude != -1 && point.longitude != -1)
                        poiInfoList.add(poiInfo);
                }
            }
            mMapPoiAdapter.setDatas(poiInfoList);
            mPoisListView.setSelection(0);
            // Cleared so a later detail error without a new tap shows the network toast instead of
            // searching again.
            mMapPoi = null;
        }

        // Answers the detail search started in onMapPoiClick. On error with a stored tap, it
        // retries as a keyword search for that name within 5000 m, nearest first, up to 50
        // results; that answer arrives in onGetPoiResult. On error without a stored tap, it hides
        // the list and shows a network toast.
        public void onGetPoiDetailResult(PoiDetailResult result) {//marker事件
            if (result.error != SearchResult.ERRORNO.NO_ERROR) {
                if (mMapPoi != null) {
                    mPoiSearch.searchNearby(new PoiNearbySearchOption().
                            keyword(mMapPoi.getName()).
                            location(mMapPoi.getPosition()).
                            sortType(PoiSortType.distance_from_near_to_far).
                            radius(5000).
                            pageCapacity(50));
                } else {
                    tv_loading.setVisibility(View.GONE);
                    mPoisListView.setVisibility(View.GONE);
                    UIUtils.showToastSafe(R.string.net_exception);
                }
            } else {
                mMapPoi = null;

                tv_loading.setVisibility(View.GONE);
                mPoisListView.setVisibility(View.VISIBLE);
                // A successful detail search always gives exactly one row built from the result's
                // address, name and location.
                PoiInfo poiInfo = new PoiInfo();
                poiInfo.address = result.getAddress();
                poiInfo.name = result.getName();
                poiInfo.location = result.getLocation();
                List<PoiInfo> poiInfoList = new ArrayList<PoiInfo>();
                poiInfoList.add(poiInfo);
                mMapPoiAdapter.setDatas(poiInfoList);
                if (poiInfoList.size() > 0) {
                    mPoisListView.setSelection(0);
                }
            }
        }

        public void onGetPoiIndoorResult(PoiIndoorResult result) {
        }
    };


    //定位超时提示
    private Runnable cancelRefresh = new Runnable() {

        @Override
        public void run() {
            // Runs only if the receiver has not removed it within the 5000 ms delay that
            // requestLoaction posts.
            UIUtils.showToastSafe(R.string.location_failed);
        }
    };

    //创建定位更新的广播接收器
    private BroadcastReceiver getBroadcastReceiver(){
        // One-shot handler: on the first update it unregisters itself and cancels the timeout. It
        // then reads address and coordinates from the location helper and animates there, and the
        // finished move triggers the reverse geocode.
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.ralnotec.beaparty.action.location_update")) {
                    if (mLocationUpdateReceiver != null) {
                        unregisterReceiver(mLocationUpdateReceiver);
                        // Nulling the field lets the next requestLoaction or onCreate register a
                        // fresh receiver.
                        mLocationUpdateReceiver = null;
                    }
                    // removeCallbacks removes every pending copy, so repeated taps that posted
                    // several timeouts show no toast after success.
                    UIUtils.getHandler().removeCallbacks(cancelRefresh);

                    LogUtils.d("请求定位成功");

                    address = UIUtils.getContext().getBdLocationHelper() .getAddress();
                    point = new LatLng(UIUtils.getContext().getBdLocationHelper().getLatitude(), UIUtils.getContext().getBdLocationHelper().getLongitude());

                    movetoDestination(point);
                }
            }
        };
        return broadcastReceiver;
    }

    private void movetoDestination(LatLng point) {
        // Every programmatic move uses the same fixed zoom level of 18.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(point, 18);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
    }

    @OnClick(R.id.img_request_location)
    public void requestLoaction(View view) {
        // Registers only when no receiver is pending, so repeated taps never register twice,
        // though each tap posts its own timeout.
        if (mLocationUpdateReceiver == null) {
            mLocationUpdateReceiver = getBroadcastReceiver();
            registerReceiver(mLocationUpdateReceiver, new IntentFilter("com.ralnotec.beaparty.action.location_update"));
        }
        mBdLocationHelper.requestLocation();
        UIUtils.getHandler().postDelayed(cancelRefresh, 5000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initView and initBaiduMap use them, and the map and geocoder
        // must exist before the branches below move or geocode.
        ButterKnife.bind(this);
        address = getIntent().getStringExtra("address");
        double latitude = getIntent().getDoubleExtra("address_latitude", -1);
        double longitude = getIntent().getDoubleExtra("address_longitude", -1);
        mBdLocationHelper = UIUtils.getContext().getBdLocationHelper();
        initView();
        initBaiduMap();
        // Intent coordinates are used only with a non-empty address and both extras present. For
        // example, address "X" with latitude 22.5 and longitude -1 falls through to the next
        // branch.
        if (!TextUtils.isEmpty(address) && latitude != -1 && longitude != -1) {
            point = new LatLng(latitude, longitude);
            movetoDestination(point);
            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));

        } else if (mBdLocationHelper.isLocationUpdate() && mBdLocationHelper.hasData()) {
            point = new LatLng(UIUtils.getContext().getBdLocationHelper()
                    .getLatitude(), UIUtils.getContext().getBdLocationHelper()
                    .getLongitude());

            movetoDestination(point);
            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));

        } else {
            // This path waits for the broadcast but posts no timeout, so a failed first fix shows
            // no toast.
            if (mLocationUpdateReceiver == null) {
                mLocationUpdateReceiver = getBroadcastReceiver();
                registerReceiver(mLocationUpdateReceiver, new IntentFilter("com.ralnotec.beaparty.action.location_update"));
            }
            mBdLocationHelper.requestLocation();

        }
    }

    private void initView() {
        tvTitle.setText(R.string.map_select);
        // The adapter receives this activity so a row tap can set the result and finish it.
        mMapPoiAdapter = new MapPoiAdapter(this, mPoisListView);
        mPoisListView.setAdapter(mMapPoiAdapter);
    }

    private void initBaiduMap() {
        mBaiduMap = mMapView.getMap();
        mUiSettings = mBaiduMap.getUiSettings();
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener);
        // Disables tilting the map, so only scroll and zoom gestures change the view.
        mUiSettings.setOverlookingGesturesEnabled(false);
        mBaiduMap.setOnMapStatusChangeListener(this);
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A plain map tap only recentres; the reverse geocode comes from
                // onMapStatusChangeFinish when the animation ends.
                point = latLng;
                movetoDestination(point);

            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                tv_loading.setVisibility(View.VISIBLE);
                mPoisListView.setVisibility(View.GONE);

                // Set before the move so that the status-change finish does not reverse-geocode
                // and overwrite the POI search result.
                isPoiSearchMove = true;
                point = mapPoi.getPosition();
                mMapPoi = mapPoi;
                movetoDestination(point);
                mPoiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUid(mapPoi.getUid()));
                return false;
            }
        });

        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(listener);

    }

    @OnClick(R.id.ll_back)
    public void goToBack(View view) {
        this.finish();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_locate;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters a receiver still waiting for a fix, so no broadcast reaches a destroyed
        // activity.
        if (mLocationUpdateReceiver != null) {
            unregisterReceiver(mLocationUpdateReceiver);
            mLocationUpdateReceiver = null;
        }
        // Search objects and the map view are released and nulled; the null checks make each
        // release happen at most once.
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
            mGeoCoder = null;
        }
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
            mPoiSearch = null;
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
            mBaiduMap = null;
        }
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's resume and pause forwarded to it.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        // Shows the moving marker icon while the camera is changing; onMapStatusChangeFinish
        // restores the resting icon.
        iv_loaction.setImageResource(R.drawable.location_select);

        mMapZoom = mapStatus.zoom;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
        iv_loaction.setImageResource(R.drawable.location_select);

        mMapZoom = mapStatus.zoom;
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        // While the zoom differs from the start zoom, scrolling is off so a pinch does not also
        // pan; the finish handler turns it back on.
        mUiSettings.setScrollGesturesEnabled(mapStatus.zoom == mMapZoom);
    }

    /**
     * Set by onMapPoiClick and consumed by the next onMapStatusChangeFinish, which resets it
     * instead of geocoding.
     */
    private boolean isPoiSearchMove = false;

    @Override
    public void onMapStatusChangeFinish(final MapStatus mapStatus) {
        iv_loaction.setImageResource(R.drawable.location_nome);
        mUiSettings.setScrollGesturesEnabled(true);

        // For example, after a drag the new centre is reverse-geocoded and the loading text shows
        // until the listener answers; after a POI tap the flag is simply cleared.
        if (!isPoiSearchMove) {
            tv_loading.setVisibility(View.VISIBLE);
            mPoisListView.setVisibility(View.GONE);

            LatLng target = mapStatus.target;
            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(target));
        } else {
            isPoiSearchMove = false;
        }

    }
}
