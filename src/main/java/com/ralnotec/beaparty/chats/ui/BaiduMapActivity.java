/*
 * Shows one read-only point on a Baidu map. The address from the intent goes into the text view
 * and the marker title, and the coordinates place both the marker and the camera. The MapView is
 * driven through the activity's lifecycle methods.
 */
package com.ralnotec.beaparty.chats.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;

/**
 * 百度地图：在传入的位置(latitude、longitude)显示一个标记和地址(address)，只读
 */
public class BaiduMapActivity extends BaseActivity {

    private MapView mMapView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_baidu_map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_activity_title)).setText(R.string.map_location_title);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMapView = (MapView) findViewById(R.id.mv);

        String address = getIntent().getStringExtra("address");
        ((TextView) findViewById(R.id.tv_address)).setText(address);

        // A missing "latitude" or "longitude" extra reads as 0, so the marker then sits at 0,0
        // instead of the screen failing.
        LatLng ll = new LatLng(getIntent().getDoubleExtra("latitude", 0),
                getIntent().getDoubleExtra("longitude", 0));
        // Anchor 0.5, 0.5 centres the icon on the point instead of hanging it above it.
        mMapView.getMap().addOverlay(new MarkerOptions()
                .position(ll)
                .title(address)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.current_location_icon))
                .anchor(0.5f, 0.5f));
        // Zooms three levels below the map maximum, as the other Baidu map screens do.
        mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(ll,
                mMapView.getMap().getMaxZoomLevel() - 3));
    }

    @Override
    protected void onPause() {
        // The MapView keeps its own rendering state, so it must receive pause, resume and destroy
        // from the activity. It pauses before the activity's own call and resumes after it.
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
        // The MapView is destroyed before super, while the activity is still intact; after this
        // the view must not be touched.
        mMapView.onDestroy();
        super.onDestroy();
    }
}
