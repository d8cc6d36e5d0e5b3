/*
 * Lets the user pick a place on a Baidu map and returns it to the caller as address, latitude and
 * longitude extras with RESULT_OK. With a keyword under KEY, a POI search runs in the current city
 * taken from BdLocationHelper. The results become an overlay, and tapping one runs a detail
 * search; that result, or the tapped POI as a fallback, is returned. The locate button instead
 * asks BdLocationHelper for a fix, and the ACTION_LOCATION_UPDATE broadcast places a marker that
 * returns that point when tapped. A 5-second runnable shows a failure toast unless a fix cancels
 * it.
 */
package com.ralnotec.beaparty;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.utils.ProgressDialogUtil;
import com.ralnotec.beaparty.utils.UIUtils;

import java.util.List;

public class MapPointActivity extends BaseActivity implements OnGetPoiSearchResultListener {

    /**
     * Intent extra holding the search keyword; when it is absent or empty, no POI search is set
     * up.
     */
    public static final String KEY = "key";

    @Bind(R.id.tv_activity_title)
    TextView tv_activity_title;

    private PoiSearch mPoiSearch = null;
    private BaiduMap mBaiduMap = null;
    /**
     * Never reassigned, so each search asks for page 0.
     */
    private int load_Index = 0;
    private String key;
    private ProgressDialog mProgressDialog;
    private String cityName;

    private boolean isRegisterClick;
    /**
     * Marker title used when the fix has no address; it stays null when no keyword was given,
     * because initView returns before setting it.
     */
    private String userName = null;

    private BroadcastReceiver mLocationUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BdLocationHelper.ACTION_LOCATION_UPDATE)) {
                // Cancels the pending failure toast; removeCallbacks drops every queued post of
                // the runnable, so repeated taps leave none behind.
                UIUtils.getHandler().removeCallbacks(cancelRefresh);
                LogUtils.d("请求定位成功");
                // The helper fields are updated before the broadcast is sent, so these reads give
                // the new fix.
                String mAddress = UIUtils.getContext().getBdLocationHelper().getAddress();
                LatLng mPoint = new LatLng(UIUtils.getContext().getBdLocationHelper().getLatitude(),
                        UIUtils.getContext().getBdLocationHelper().getLongitude());
                movetoDestination(mPoint, mAddress);
            }
        }
    };
    /**
     * Posted 5000 ms after each locate tap; it fires only if no location broadcast removes it
     * first.
     */
    private Runnable cancelRefresh = new Runnable() {
        @Override
        public void run() {
            UIUtils.showToastSafe(R.string.location_failed);
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_map_point;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        tv_activity_title.setText(UIUtils.getString(R.string.please_input_event_addres));

        mProgressDialog = ProgressDialogUtil.init(this, null, getString(R.string.please_wait));
        key = getIntent().getStringExtra(KEY);
        // The map comes from the SupportMapFragment in the layout; both the search results and the
        // location marker are drawn on it.
        mBaiduMap = ((SupportMapFragment) (getSupportFragmentManager().findFragmentById(R.id.map))).getBaiduMap();
        // Without a keyword, the search setup below is skipped.
        if (TextUtils.isEmpty(key)) return;
        cityName = UIUtils.getContext().getBdLocationHelper().getCityName();
        // A missing city or the other_area label becomes an empty city. Otherwise the strings of
        // the county_area, city_area and address_area resources are removed before searching.
        if (TextUtils.isEmpty(cityName) || UIUtils.getString(R.string.other_area).equals(cityName)) {
            cityName = "";
        } else {
            cityName = cityName.replaceAll(UIUtils.getString(R.string.county_area), "")
                    .replaceAll(UIUtils.getString(R.string.city_area), "")
                    .replaceAll(UIUtils.getString(R.string.address_area), "");
        }
        // 初始化搜索模块，注册搜索事件监听
        mPoiSearch = PoiSearch.newInstance();
        // Results arrive asynchronously in onGetPoiResult and onGetPoiDetailResult of this
        // activity.
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        mPoiSearch.searchInCity((new PoiCitySearchOption()).city(cityName).keyword(key).pageNum(load_Index));
        userName = UserDao.getInstance().getUser().getNickname();
    }

    @OnClick(R.id.ll_back)
    public void goToBack(View view) {
        finish();
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // A null or not-found result shows a toast; any error other than the three handled ones
        // falls through silently.
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(this, UIUtils.getString(R.string.no_result_address), Toast.LENGTH_LONG)
                    .show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Clearing removes any earlier overlay or location marker before the new results are
            // drawn.
            mBaiduMap.clear();
            PoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
            // The overlay becomes the marker click listener, so taps reach
            // MyPoiOverlay.onPoiClick; this replaces the listener set by movetoDestination.
            mBaiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(result);
            overlay.addToMap();
            overlay.zoomToSpan();
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
            List<CityInfo> nameList = result.getSuggestCityList();
            // Reruns the same keyword and page in the first suggested city; an empty list leaves
            // the map as it is.
            if (nameList != null && nameList.size() > 0)
                mPoiSearch.searchInCity((new PoiCitySearchOption()).city(nameList.get(0).city).keyword(key).pageNum(load_Index));
        }
    }

    /**
     * Joins the city, cleaned address and name; a null address adds nothing, so city A, address
     * null and name B give AB.
     */
    private String getAddress(String city, String addr, String name) {
        // Collapses doubled region names into a single occurrence.
        if (!TextUtils.isEmpty(addr))
            addr = addr.replaceAll("东莞市东莞市", "东莞市")
                    .replaceAll("香港特别行政区香港特别行政区", "香港特别行政区")
                    .replaceAll("中國香港特別行政區香港特別行政區", "香港特別行政區");
        return city + (addr == null ? "" : addr) + name;
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        if (mProgressDialog != null) {
            ProgressDialogUtil.dismiss(mProgressDialog);
        }
        // When the detail search fails, the POI tapped last is returned with its basic fields,
        // then cleared so that it is used only once.
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            if (mPoiInfo != null) {
                Intent it = new Intent();
                it.putExtra("address", getAddress(mPoiInfo.city, mPoiInfo.address, mPoiInfo.name));
                it.putExtra("latitude", mPoiInfo.location.latitude);
                it.putExtra("longitude", mPoiInfo.location.longitude);
                setResult(Activity.RESULT_OK, it);
                finish();
                mPoiInfo = null;
            } else {
                Toast.makeText(this, UIUtils.getString(R.string.sorry_no_result_address),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            LatLng latlng = result.getLocation();
            Intent it = new Intent();
            String address = result.getAddress();
            // An address containing a semicolon is dropped, so address a;b with name N returns
            // just N.
            if (address.contains(";"))
                address = "";
            it.putExtra("address", address + result.getName());
            it.putExtra("latitude", latlng.latitude);
            it.putExtra("longitude", latlng.longitude);
            LogUtils.d(result.getAddress() + result.getName());
            LogUtils.d(latlng.latitude + " : " + latlng.longitude);
            setResult(Activity.RESULT_OK, it);
            finish();
        }
    }

    private class MyPoiOverlay extends PoiOverlay {

        public MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        /**
         * Shows the progress dialog, keeps the tapped POI as a fallback, and looks up its detail
         * by uid; returning true marks the tap as handled.
         */
        @Override
        public boolean onPoiClick(int index) {
            if (mProgressDialog != null) {
                ProgressDialogUtil.show(mProgressDialog);
            }
            super.onPoiClick(index);
            PoiInfo poi = getPoiResult().getAllPoi().get(index);
            mPoiInfo = poi;
            mPoiSearch.searchPoiDetail((new PoiDetailSearchOption()).poiUid(poi.uid));
            return true;
        }
    }

    /**
     * The POI tapped last, read only when the detail search fails.
     */
    private PoiInfo mPoiInfo;

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with onStop, so location broadcasts are handled only while the
        // activity is visible.
        registerReceiver(mLocationUpdateReceiver, new IntentFilter(BdLocationHelper.ACTION_LOCATION_UPDATE));
    }

    @Override
    protected void onStop() {
        unregisterReceiver(mLocationUpdateReceiver);
        super.onStop();
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult result) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProgressDialog != null) {
            ProgressDialogUtil.dismiss(mProgressDialog);
            mProgressDialog = null;
        }
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
            mPoiSearch = null;
        }
        // The receiver was already unregistered in onStop; here only the reference is dropped.
        if (mLocationUpdateReceiver != null) {
            mLocationUpdateReceiver = null;
        }
        if (cancelRefresh != null) {
            // Removing the pending runnable keeps the failure toast from firing after the activity
            // is gone.
            UIUtils.getHandler().removeCallbacks(cancelRefresh);
            cancelRefresh = null;
        }
    }

    @OnClick(R.id.img_request_location)
    public void requestLoaction(View v) {
        UIUtils.getContext().getBdLocationHelper().requestLocation();
        // Starts the 5000 ms timeout; on success, the location broadcast removes it.
        UIUtils.getHandler().postDelayed(cancelRefresh, 5000);
    }

    private void movetoDestination(final LatLng point, final String address) {
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option;
        // Without an address, the marker is titled with the user's nickname.
        if (TextUtils.isEmpty(address)) {
            option = new MarkerOptions().position(point).icon(bitmap).title(userName);
        } else {
            option = new MarkerOptions().position(point).icon(bitmap).title(address);
        }
        mBaiduMap.clear();
        // 在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);

        // Tapping the marker returns the captured point and address, which may be empty, as the
        // result.
        BaiduMap.OnMarkerClickListener clickListener = new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Intent it = new Intent();
                it.putExtra("address", address);
                it.putExtra("latitude", point.latitude);
                it.putExtra("longitude", point.longitude);
                setResult(Activity.RESULT_OK, it);
                MapPointActivity.this.finish();
                return false;
            }
        };
        //设置marker点击监听
        mBaiduMap.setOnMarkerClickListener(clickListener);

        // Example: a maximum zoom of 21 gives level 18, centred on the point.
        MapStatus mapStatus = new MapStatus.Builder().zoom(mBaiduMap.getMaxZoomLevel() - 3).target(point).build();  //缩放级别比最大级别小3
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
    }
}
