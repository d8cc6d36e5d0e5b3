/*
 * Shows the first group-find report on a Google map with a titled marker and moves the camera to
 * it. initView reads the "eventId" extra, creates the GroupFindReportsController and asks the map
 * fragment for its map. Loading starts only in onMapReady, after mMap is set, so the success
 * callback can draw on it. onLoadDataSucceed may rewrite the report's coordinates in place before
 * placing the marker, and it opens the info window once the camera animation finishes. onDestroy
 * nulls mMap and releases the controller.
 */
package com.ralnotec.beaparty.groupfinds.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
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
import com.ralnotec.beaparty.groupfinds.controllers.GroupFindReportsController;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindReportInfo;
import com.ralnotec.beaparty.utils.Check;
import com.ralnotec.beaparty.view.LoadProgressLayout;

import java.util.List;

public class GoogleGroupFindReportsActivity extends BaseActivity
        implements OnMapReadyCallback,
        GroupFindReportsController.SingInfosControllerListener {

    @Bind(R.id.tv_empty_des)
    TextView            tv_empty_des;
    @Bind(R.id.btn_empty)
    TextView            btn_empty;
    @Bind(R.id.progress_layout)
    LoadProgressLayout  mLoadProgressLayout;

    private GroupFindReportsController controller;
    private GoogleMap                  mMap;
    private String                     groupFindId;
    private GroupFindReportInfo        mGroupFindReportInfo;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_google_group_find_reports;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No load starts here, because loading waits for onMapReady.
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_activity_title)).setText(R.string.beacon_move_tracks);
        groupFindId = getIntent().getStringExtra("eventId");
        if (TextUtils.isEmpty(groupFindId)) {
            LogUtils.d("ID为空");
            finish();
            return;
        }
        controller = new GroupFindReportsController(this,groupFindId,this);
        initEmptyView();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    private void initEmptyView() {
        btn_empty.setVisibility(View.GONE);
        tv_empty_des.setText(getString(R.string.group_find_no_data));
    }

    @OnClick(R.id.ll_back)
    public void onClick(View view) {
        finish();
    }

    @OnClick(R.id.btnTryAgain)
    public void tryAgain(View view) {
        controller.startLoadData(true);
    }

    @Override
    public void onLoadDataBefore() {
        //加载界面
        if (mLoadProgressLayout != null) {
            mLoadProgressLayout.showLoadingView();
        }
    }

    @Override
    public void onLoadDataSucceed(List<GroupFindReportInfo> groupFindReportInfos, boolean hasMoreData) {
        //数据加载成功
        if (mLoadProgressLayout == null)
            return;
        if (Check.isEmpty(groupFindReportInfos)) {
            mLoadProgressLayout.showEmptyView();
        } else {
            mLoadProgressLayout.showContentView();
            mGroupFindReportInfo = groupFindReportInfos.get(0);
            // Inside Hong Kong, Macao or Taiwan, as judged by Locationhelper, the stored
            // coordinates are treated as GCJ-02 and converted to WGS-84 before display; elsewhere
            // they are used unchanged. The call takes longitude first and returns longitude in
            // gps[0] and latitude in gps[1]. The converted values are written back into the report
            // object itself.
            if (Locationhelper.getInstance().isHongkongOrMacaoOrTaiwan(GoogleGroupFindReportsActivity.this,mGroupFindReportInfo.location.latitude,mGroupFindReportInfo.location.longitude)) {
                double[] gps = CoordinateTransformUtil
                        .gcj02towgs84NoCheck(mGroupFindReportInfo.location.longitude,
                                mGroupFindReportInfo.location.latitude);
                mGroupFindReportInfo.location.latitude = gps[1];
                mGroupFindReportInfo.location.longitude = gps[0];
            }

            // The marker anchor of 0.5, 0.5 centers the icon on the point. The infoWindowAnchor of
            // 0.5, 0.4 places the window's tip slightly above the icon's center, and the marker
            // title supplies the info window text.
            LatLng ll = new LatLng(mGroupFindReportInfo.location.latitude,mGroupFindReportInfo.location.longitude);
            //在地图上添加Marker，并显示
            final Marker marker = mMap.addMarker(new MarkerOptions().position(ll)
                    .anchor(0.5f, 0.5f).infoWindowAnchor(0.5f, 0.4f)
                    .title(mGroupFindReportInfo.location.name).icon(BitmapDescriptorFactory.fromResource(R.drawable.current_location_icon)));
            // The camera zooms to level 15, centered on the report. The info window opens only
            // when the animation completes. If onDestroy has nulled mMap by then, it is skipped,
            // and a cancelled animation never opens it.
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(ll, 15), new GoogleMap.CancelableCallback() {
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

    @Override
    public void onLoadDataFail() {
        if (mLoadProgressLayout == null)
            return;
        //加载失败
        mLoadProgressLayout.showErrorView();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Starting the load only after the map is assigned means onLoadDataSucceed does not meet a
        // null mMap on first load.
        controller.startLoadData(true);
    }

    @Override
    protected void onDestroy() {
        // Clearing mMap makes a camera callback that is still pending skip showInfoWindow.
        mMap = null;
        if(controller != null){
            controller.onDestroy();
            controller = null;
        }
        super.onDestroy();
    }
}
