/*
 * Shows where a group-find report was located on a Baidu map, with a marker and an info window
 * giving the place name and the report time. onCreate runs initView, which reads the "eventId"
 * extra, builds a GroupFindReportsController with this activity as listener, and sets up the empty
 * view and the marker tap handling. initData then starts the load. The controller callbacks switch
 * the LoadProgressLayout between its loading, empty, content and error states. MapView lifecycle
 * calls are forwarded from onResume, onPause and onDestroy.
 */
package com.ralnotec.beaparty.groupfinds.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.groupfinds.controllers.GroupFindReportsController;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindReportInfo;
import com.ralnotec.beaparty.utils.Check;
import com.ralnotec.beaparty.utils.DisplayUtil;
import com.ralnotec.beaparty.utils.TimeUtils;
import com.ralnotec.beaparty.view.LoadProgressLayout;

import java.util.List;

public class BaiduGroupFindReportsActivity extends BaseActivity implements GroupFindReportsController.SingInfosControllerListener {

    @Bind(R.id.mv)
    MapView             mMapView;
    @Bind(R.id.tv_empty_des)
    TextView            tv_empty_des;
    @Bind(R.id.btn_empty)
    TextView            btn_empty;
    @Bind(R.id.progress_layout)
    LoadProgressLayout  mLoadProgressLayout;

    private GroupFindReportsController controller;
    private String                     groupFindId;
    private GroupFindReportInfo        mGroupFindReportInfo;
    /**
     * This field is non-null while the info window is meant to be shown, and the marker tap
     * handler uses it as a toggle flag.
     */
    InfoWindow mInfoWindow = null;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_baidu_group_find_reports;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_activity_title)).setText(R.string.beacon_move_tracks);
        groupFindId = getIntent().getStringExtra("eventId");
        // Without an id nothing can be loaded, so the activity closes; controller stays null, and
        // initData checks for that.
        if (TextUtils.isEmpty(groupFindId)) {
            LogUtils.d("ID为空");
            finish();
            return;
        }
        controller = new GroupFindReportsController(this, groupFindId, this);
        initEmptyView();
        mMapView.getMap().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // This works as a toggle. After a successful load mInfoWindow is already set, so
                // the first tap hides the window and a second tap rebuilds and shows it. The only
                // marker this class adds is placed after mGroupFindReportInfo is assigned, so its
                // fields can be read here.
                if (mInfoWindow == null) {
                    //创建InfoWindow展示的view
                    View view = LayoutInflater.from(BaiduGroupFindReportsActivity.this).inflate(R.layout.item_info_window, null);
                    ((TextView) view.findViewById(R.id.tv_address)).setText(mGroupFindReportInfo.location.name);
                    ((TextView) view.findViewById(R.id.tv_time)).setText(TimeUtils.f_long_2_str(mGroupFindReportInfo.report_time * 1000L));
                    //定义用于显示该InfoWindow的坐标点
                    LatLng pt = marker.getPosition();
                    //创建InfoWindow
                    mInfoWindow = new InfoWindow(view, pt, DisplayUtil.dip2px(BaiduGroupFindReportsActivity.this, -22));
                    //显示InfoWindow
                    mMapView.getMap().showInfoWindow(mInfoWindow);

                } else {
                    mInfoWindow = null;
                    //隐藏InfoWindow
                    mMapView.getMap().hideInfoWindow();
                }
                return false;
            }
        });
    }

    private void initEmptyView() {
        btn_empty.setVisibility(View.GONE);
        tv_empty_des.setText(getString(R.string.group_find_no_data));
    }

    private void initData() {
        // controller is null when initView closed the activity for a missing id; skipping here
        // avoids starting a load for a closing screen.
        if (controller == null)
            return;
        controller.startLoadData(true);
    }

    @OnClick(R.id.ll_back)
    public void onClick(View view) {
        finish();
    }

    @OnClick(R.id.btnTryAgain)
    public void tryAgain(View view) {
        // This repeats the same load, and the controller's before, success and fail callbacks then
        // update the layout again.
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
        // When Check.isEmpty reports no data, the empty view is shown, using the text and hidden
        // button set up in initEmptyView.
        if (Check.isEmpty(groupFindReportInfos)) {
            mLoadProgressLayout.showEmptyView();
        } else {
            mLoadProgressLayout.showContentView();
            // Only the first report is drawn, and later entries in the list are ignored. The
            // anchor of 0.5, 0.5 below centers the icon on the coordinate.
            mGroupFindReportInfo = groupFindReportInfos.get(0);
            LatLng ll = new LatLng(mGroupFindReportInfo.location.latitude, mGroupFindReportInfo.location.longitude);
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.current_location_icon);
            //构建Marker图标
            MarkerOptions option = new MarkerOptions().position(ll).icon(bitmap).anchor(0.5f, 0.5f);
            //在地图上添加Marker，并显示
            mMapView.getMap().addOverlay(option);

            //创建InfoWindow展示的view
            View view = LayoutInflater.from(this).inflate(R.layout.item_info_window, null);
            ((TextView) view.findViewById(R.id.tv_address)).setText(mGroupFindReportInfo.location.name);
            ((TextView) view.findViewById(R.id.tv_time)).setText(TimeUtils.f_long_2_str(mGroupFindReportInfo.report_time * 1000L));
            //创建InfoWindow
            mInfoWindow = new InfoWindow(view, ll, DisplayUtil.dip2px(this, -22));
            //显示InfoWindow
            mMapView.getMap().showInfoWindow(mInfoWindow);
            //定位到marker点
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                    .zoom(mMapView.getMap().getMaxZoomLevel() - 3)
                    .target(ll)
                    .build());
            // The zoom is three levels below the map's maximum: for example, a maximum of 21 gives
            // 18, centered on the report position. The info window above uses the same layout the
            // tap handler builds, placed at ll. Its time is report_time multiplied by 1000L in
            // long arithmetic before formatting.
            mMapView.getMap().animateMapStatus(mapStatusUpdate);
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
    protected void onDestroy() {
        mInfoWindow = null;
        if (mMapView != null) {
            // The MapView is destroyed along with the activity, and the controller is released and
            // its reference dropped.
            mMapView.onDestroy();
        }
        if (controller != null) {
            controller.onDestroy();
            controller = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            // Baidu's MapView relies on the host activity forwarding onResume and onPause to it,
            // so map rendering resumes and pauses with the screen.
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mMapView != null) {
            mMapView.onPause();
        }
    }
}
