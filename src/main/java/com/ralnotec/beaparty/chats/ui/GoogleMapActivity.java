/*
 * Shows one read-only point on a Google map. onCreate fills the title and address and asks the
 * layout's map fragment for its map. onMapReady runs once the map exists; it places the marker and
 * animates the camera. mMap links that callback to onDestroy.
 */
package com.ralnotec.beaparty.chats.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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

/**
 * 谷歌地图：在传入的位置(latitude、longitude)显示一个标记和地址(address)，只读
 */
public class GoogleMapActivity extends BaseActivity implements OnMapReadyCallback {

    private GoogleMap mMap;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_google_map;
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
        ((TextView) findViewById(R.id.tv_address)).setText(getIntent().getStringExtra("address"));

        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // getMapAsync delivers the map to onMapReady later; until then mMap stays null.
        fragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        mMap = map;
        // A missing extra reads as 0, which puts the point at 0,0.
        double latitude = getIntent().getDoubleExtra("latitude", 0);
        double longitude = getIntent().getDoubleExtra("longitude", 0);
        // Points inside Hong Kong, Macao or Taiwan are converted from GCJ-02 to WGS-84, as the
        // other Google map screens do. The helper takes (lng, lat) and returns [lng, lat].
        if (Locationhelper.getInstance().isHongkongOrMacaoOrTaiwan(this, latitude, longitude)) {
            double[] gps = CoordinateTransformUtil.gcj02towgs84NoCheck(longitude, latitude);
            latitude = gps[1];
            longitude = gps[0];
        }
        // The camera goes to a fixed zoom of 15, unlike the Baidu screen, which derives its zoom
        // from the map maximum.
        LatLng latLng = new LatLng(latitude, longitude);
        // The marker is final so the camera callback can open its info window. Its title is the
        // same address shown in the text view.
        final Marker marker = mMap.addMarker(new MarkerOptions()
                .position(latLng)
                .anchor(0.5f, 0.5f)
                .title(getIntent().getStringExtra("address"))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.current_location_icon)));

        // The info window opens once the camera is on the marker and the screen is still alive.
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

    @Override
    protected void onDestroy() {
        // Cleared here so an animation that finishes after the screen is gone skips
        // showInfoWindow.
        mMap = null;
        super.onDestroy();
    }
}
