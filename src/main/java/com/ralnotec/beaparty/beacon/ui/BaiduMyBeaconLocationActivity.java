/*
 * Shows a beacon's reported location as a marker and info window on a Baidu map. onCreate starts
 * and binds BeaconService, creates the controller and sets the title and empty-state text. Once
 * the service connects, the controller is started with the intent extras. It then drives the
 * screen through the contract's View methods: loading, empty, error or success, and it reads
 * nearby beacons from the service cache. A successful load clears the map, draws the marker and
 * info window and animates the camera to the point. onDestroy stops the controller, unbinds the
 * service and destroys the map view, in that order.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.controllers.MyBeaconLocationController;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.domains.BeaconReportLocation;
import com.ralnotec.beaparty.beacon.service.BeaconService;
import com.ralnotec.beaparty.beacon.ui_interface.MyBeaconLocationContract;
import com.ralnotec.beaparty.contacts.ui.BasicInfoActivity;
import com.ralnotec.beaparty.utils.Check;
import com.ralnotec.beaparty.utils.DisplayUtil;
import com.ralnotec.beaparty.utils.SystemUtil;
import com.ralnotec.beaparty.utils.TimeUtils;
import com.ralnotec.beaparty.view.LoadProgressLayout;

import java.util.List;

public class BaiduMyBeaconLocationActivity extends BaseActivity implements MyBeaconLocationContract.View {

    @Bind(R.id.progress_layout)
    LoadProgressLayout mLoadProgressLayout;
    @Bind(R.id.tv_empty_des)
    TextView tv_empty_des;
    @Bind(R.id.btn_empty)
    TextView btn_empty;
    @Bind(R.id.mv)
    MapView mMapView;

    /**
     * Holds the most recently shown info window, which is replaced on each successful load.
     */
    private InfoWindow mInfoWindow = null;
    private MyBeaconLocationContract.Controller mController;
    /**
     * Set only while the service is connected. It is null before the connection, after a
     * disconnect and after onDestroy, and getNearbyBeacons returns null during those times.
     */
    private BeaconService mBeaconService;
    /**
     * Keeps the result of bindService so that onDestroy unbinds only when binding succeeded, and
     * only once.
     */
    private boolean mBeaconBind;

    private ServiceConnection mBeaconServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBeaconService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast expects BeaconService's onBind to return its own BeaconServiceBinder.
            mBeaconService = ((BeaconService.BeaconServiceBinder) service).getService();
            // The controller is started here rather than in onCreate, so its first load runs only
            // when the service can answer getNearbyBeacons. The null check skips the start once
            // onDestroy has cleared the controller.
            if (mController != null) {
                mController.onStart(getIntent().getExtras());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //启动服务
        startBeaconService();
        mController = new MyBeaconLocationController(this);
        initView();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_baidu_beacon_location;
    }

    /**
     * 启动beacon服务的方法
     */
    private void startBeaconService() {
        Intent intent = new Intent(this, BeaconService.class);
        // startService runs only when SystemUtil reports the service is not running. Starting it
        // keeps it alive beyond this screen's binding, and the bind below happens in every case.
        if (!SystemUtil.isServiceWork(this, BeaconService.class.getCanonicalName())) {
            startService(intent);
        }

        mBeaconBind = bindService(intent, mBeaconServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void initEmptyView() {
        // The empty state has no action button. It shows only the no-data text.
        btn_empty.setVisibility(View.GONE);
        tv_empty_des.setText(getString(R.string.beacon_no_data));
    }

    @Override
    protected void onPause() {
        // The map view pauses before the activity's own onPause and resumes after onResume,
        // following the lifecycle calls in step.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The controller is destroyed first, before the service it reads from is unbound.
        if (mController != null) {
            mController.onDestroy();
            mController = null;
        }

        if (mBeaconBind) {
            // mBeaconBind is reset afterwards so that a second pass cannot call unbindService
            // again.
            unbindService(mBeaconServiceConnection);
            mBeaconServiceConnection = null;
            mBeaconService = null;
            mBeaconBind = false;
        }

        // The map view is destroyed and its field nulled last. Its pause and resume calls earlier
        // in the lifecycle dereference the same field.
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }

        super.onDestroy();
    }

    @OnClick(R.id.ll_back)
    public void onClickBack(View view) {
        finish();
    }

    @OnClick(R.id.btnTryAgain)
    public void tryAgain(View view) {
        // Reruns the location load through the controller, which then calls back into the view
        // methods below.
        mController.loadBeaconLocation();
    }

    private void initView() {
        // The title view has no binding in this class, so it is looked up directly in the inflated
        // layout.
        TextView tvTitle = (TextView) findViewById(R.id.tv_activity_title);
        tvTitle.setText(R.string.beacon_location);
        initEmptyView();
    }

    @Override
    public void showLoading() {
        // These view callbacks do nothing when the progress layout field is null, which is the
        // state the binder's unbind leaves it in.
        if (mLoadProgressLayout != null) {
            mLoadProgressLayout.showLoadingView();
        }
    }

    @Override
    public void showEmptyView() {
        if (mLoadProgressLayout != null) {
            mLoadProgressLayout.showEmptyView();
        }
    }

    @Override
    public void onLoadLocationError() {
        if (mLoadProgressLayout != null) {
            mLoadProgressLayout.showErrorView();
        }
    }

    @Override
    public List<BeaconInfo> getNearbyBeacons() {
        // Returns null while the service is not connected, so the controller has to accept a null
        // list.
        return mBeaconService != null ? mBeaconService.getCacheBeacons() : null;
    }

    @Override
    public void onLoadLocationSucceed(final BeaconReportLocation beaconReportLocation, boolean isPrivate) {
        // Returns before drawing when the progress layout is null. The map view field is not
        // checked separately.
        if (mLoadProgressLayout == null) {
            return;
        }
        mLoadProgressLayout.showContentView();
        // Clearing first removes the earlier marker and info window, so a reload such as a retry
        // leaves only one of each on the map.
        mMapView.getMap().clear();

        LatLng ll = new LatLng(beaconReportLocation.location.latitude,
                beaconReportLocation.location.longitude);

        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.current_location_icon);

        MarkerOptions option = new MarkerOptions()
                .position(ll)
                .icon(bitmap)
                .anchor(0.5f, 0.5f);

        mMapView.getMap().addOverlay(option);

        onShowInfoWindow(beaconReportLocation, isPrivate);

        // The zoom is three levels below the map's maximum. If the maximum were 21, the camera
        // would animate to level 18, centred on the marker.
        MapStatus mapStatus = new MapStatus.Builder()
                .zoom(mMapView.getMap().getMaxZoomLevel() - 3)
                .target(ll)
                .build();

        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        mMapView.getMap().animateMapStatus(mapStatusUpdate);
    }

    /**
     * 显示beacon位置的信息窗口
     *
     * @param beaconReportLocation 上报的位置信息
     * @param isPrivate            是否展示“来自XXX”内容
     */
    private void onShowInfoWindow(final BeaconReportLocation beaconReportLocation, boolean isPrivate) {
        // Inflated with no parent, because the map takes ownership of the view through the
        // InfoWindow.
        View view = LayoutInflater.from(this).inflate(R.layout.item_beacon_location_info_window, null);
        // When the beacon name is empty, the name view keeps the text it has in the layout.
        if (!Check.isEmpty(beaconReportLocation.beaconName)) {
            ((TextView) view.findViewById(R.id.tv_beacon_name)).setText(beaconReportLocation.beaconName);
        }
        ((TextView) view.findViewById(R.id.tv_address)).setText(beaconReportLocation.location.name);
        ((TextView) view.findViewById(R.id.tv_time)).setText(TimeUtils.f_long_2_str(beaconReportLocation.report_time * 1000L));
        TextView f_tv = (TextView) view.findViewById(R.id.tv_from);
        // isPrivate controls both whether the "from" line is visible and whether tapping the
        // window opens the reporter's profile.
        if (isPrivate) {
            f_tv.setVisibility(View.VISIBLE);
            if (!Check.isEmpty(beaconReportLocation.report_user_name)) {
                // The reporter's name is coloured within the formatted text. If the text were
                // "From Ann", indexOf gives start 5 and end 8, and only "Ann" turns dark blue.
                // When the name is empty, the line stays visible with its layout text.
                String fromName = view.getContext().getString(R.string.from_content, beaconReportLocation.report_user_name);
                SpannableString spanColor = new SpannableString(fromName);
                int start = fromName.indexOf(beaconReportLocation.report_user_name);
                int end = start + beaconReportLocation.report_user_name.length();
                spanColor.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.color_bealinks_dark_blue)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                f_tv.setText(spanColor);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap opens the reporter's basic-info screen only when a reporter id is
                    // present, and passes the id as "userId".
                    if (!Check.isEmpty(beaconReportLocation.report_user_id)) {
                        Intent intent = new Intent(BaiduMyBeaconLocationActivity.this, BasicInfoActivity.class);
                        intent.putExtra("userId", beaconReportLocation.report_user_id);
                        startActivity(intent);
                    }
                }
            });
        } else {
            f_tv.setVisibility(View.GONE);
        }


        LatLng previousLatLng = new LatLng(beaconReportLocation.location.latitude,
                beaconReportLocation.location.longitude);
        // The window is tied to the same coordinate as the marker. It is offset -22dp on the y
        // axis, converted to pixels for the screen density.
        mInfoWindow = new InfoWindow(view, previousLatLng, DisplayUtil.dip2px(this, -22));
        mMapView.getMap().showInfoWindow(mInfoWindow);
    }
}
