/*
 * Shows a beacon's reported location on a Google map, using a bound BeaconService as the source of
 * cached nearby beacons and a MyBeaconLocationController to load the location. Start-up is
 * chained: onCreate starts and binds the service, onServiceConnected requests the map fragment's
 * map, and onMapReady stores the map and only then starts the controller with the intent extras.
 * The controller reports back through the contract methods, which switch the progress layout
 * between loading, empty, error and content views. onLoadLocationSucceed redraws the map with one
 * marker, an info window and a camera move, and onDestroy tears down the controller, the binding
 * and the map in that order.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.hyphenate.easeui.utils.CoordinateTransformUtil;
import com.hyphenate.easeui.utils.Locationhelper;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.beacon.adapter.CustomInfoWindowAdapter;
import com.ralnotec.beaparty.beacon.controllers.MyBeaconLocationController;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.domains.BeaconReportLocation;
import com.ralnotec.beaparty.beacon.service.BeaconService;
import com.ralnotec.beaparty.beacon.ui_interface.MyBeaconLocationContract;
import com.ralnotec.beaparty.contacts.ui.BasicInfoActivity;
import com.ralnotec.beaparty.utils.Check;
import com.ralnotec.beaparty.utils.SystemUtil;
import com.ralnotec.beaparty.view.LoadProgressLayout;

import java.util.List;

public class GoogleMyBeaconLocationActivity extends BaseActivity implements OnMapReadyCallback, MyBeaconLocationContract.View {

    @Bind(R.id.progress_layout)
    LoadProgressLayout mLoadProgressLayout;

    // 显示空view 的相关控件
    @Bind(R.id.tv_empty_des)
    TextView tv_empty_des;
    @Bind(R.id.btn_empty)
    TextView btn_empty;

    /**
     * Created in onCreate and set to null in onDestroy; onMapReady checks it, so a map that
     * arrives after teardown does not start a load.
     */
    private MyBeaconLocationContract.Controller mController;
    private GoogleMap mMap;
    /**
     * Holds the result of bindService, so that onDestroy unbinds only when the bind was accepted.
     */
    private boolean mBeaconBind;
    /**
     * Non-null only from onServiceConnected until a disconnect or onDestroy; getNearbyBeacons
     * returns null outside that window.
     */
    private BeaconService mBeaconService;
    private ServiceConnection mBeaconServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBeaconService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BeaconService.BeaconServiceBinder binder = (BeaconService.BeaconServiceBinder) service;
            mBeaconService = binder.getService();
            // The map is requested only after the service reference is set, so the controller is
            // started after mBeaconService is available.
            SupportMapFragment fragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map));
            fragment.getMapAsync(GoogleMyBeaconLocationActivity.this);
        }
    };

    @Override
    public void onMapReady(GoogleMap map) {
        mMap = map;
        if (mController != null) {
            mController.onStart(getIntent().getExtras());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startBeaconService();
        mController = new MyBeaconLocationController(this);
        initView();
    }

    private void startBeaconService() {
        Intent intent = new Intent(this, BeaconService.class);

        // The service is started explicitly only when it is not already running. A started service
        // keeps running after this activity unbinds, whereas with BIND_AUTO_CREATE alone its life
        // would follow the binding.
        if (!SystemUtil.isServiceWork(this, BeaconService.class.getCanonicalName())) {
            startService(intent);
        }
        mBeaconBind = bindService(intent, mBeaconServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Configures the shared empty view by hiding its button and showing the no-data text; initView
     * calls it once during creation.
     */
    private void initEmptyView(){
        btn_empty.setVisibility(View.GONE);
        tv_empty_des.setText(getString(R.string.beacon_no_data));
    }

    @Override
    protected void onDestroy() {
        // The controller is torn down first, before the service and the map that it reaches
        // through this view are released.
        if (mController != null) {
            mController.onDestroy();
            mController = null;
        }
        if (mBeaconBind) {
            unbindService(mBeaconServiceConnection);
            mBeaconServiceConnection = null;
            mBeaconService = null;
            mBeaconBind = false;
        }
        // Clearing mMap lets a pending camera callback see that the activity is gone and skip
        // opening the info window.
        mMap = null;
        super.onDestroy();
    }

    @OnClick({R.id.ll_back})
    public void onClickBack(View view) {
        finish();
    }

    @OnClick({R.id.btnTryAgain})
    public void tryAgain(View view) {
        // Reloads the location through the controller; this method is wired to the error view's
        // try-again button.
        mController.loadBeaconLocation();
    }

    private void initView(){
        TextView titleView = (TextView) findViewById(R.id.tv_activity_title);
        titleView.setText(R.string.beacon_location);
        initEmptyView();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_google_beacon_location;
    }

    @Override
    public void showLoading() {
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
        // Returns the service's cached beacons, or null while no service is connected.
        return mBeaconService != null ? mBeaconService.getCacheBeacons() : null;
    }

    @Override
    public void onLoadLocationSucceed(final BeaconReportLocation beaconReportLocation,
                                      final boolean showUserDetail) {
        // A null progress layout means the views are unbound, so the result is ignored.
        if (mLoadProgressLayout == null) {
            return;
        }
        mLoadProgressLayout.showContentView();
        // Removes the marker from any earlier load, so only one location is shown.
        mMap.clear();

        // The info-window click opens BasicInfoActivity with the reporting user's id as the extra
        // userId, and does nothing when report_user_id is empty.
        if (showUserDetail) {
            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

                @Override
                public void onInfoWindowClick(Marker marker) {
                    if (!Check.isEmpty(beaconReportLocation.report_user_id)) {
                        Intent intent = new Intent(GoogleMyBeaconLocationActivity.this, BasicInfoActivity.class);
                        intent.putExtra("userId", beaconReportLocation.report_user_id);
                        startActivity(intent);
                    }
                }
            });
        }
        // Add a marker in place and move the camera
        if (Locationhelper.getInstance().isHongkongOrMacaoOrTaiwan(this, beaconReportLocation.location.latitude, beaconReportLocation.location.longitude)) {
            // gcj02towgs84NoCheck takes longitude first and returns [longitude, latitude]. The
            // converted values are written back into the passed location object, so the caller's
            // copy changes as well.
            double[] latlon = CoordinateTransformUtil.gcj02towgs84NoCheck(beaconReportLocation.location.longitude, beaconReportLocation.location.latitude);
            beaconReportLocation.location.latitude = latlon[1];
            beaconReportLocation.location.longitude = latlon[0];
        }
        final LatLng latLng = new LatLng(beaconReportLocation.location.latitude, beaconReportLocation.location.longitude);
        // Anchor 0.5,0.5 centres the icon on the point, and infoWindowAnchor 0.5,0.4 places the
        // window at 40% of the icon height, just above its centre.
        final Marker marker = mMap.addMarker(new MarkerOptions().position(latLng).anchor(0.5f, 0.5f).infoWindowAnchor(0.5f, 0.4f).title(beaconReportLocation.location.name).icon(BitmapDescriptorFactory.fromResource(R.drawable.current_location_icon)));

        mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(this, beaconReportLocation, showUserDetail));

        // Zooms to level 15 on the marker. When the animation finishes, the info window opens
        // unless onDestroy has already cleared mMap; a cancelled animation leaves the window
        // closed.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0f), new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                if (mMap != null) {
                    marker.showInfoWindow();
                }
            }
            @Override
            public void onCancel() {
            }
        });
    }
}
