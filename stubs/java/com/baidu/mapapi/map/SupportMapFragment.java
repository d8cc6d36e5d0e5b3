package com.baidu.mapapi.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Baidu map SDK's SupportMapFragment: a support-library Fragment whose view is a
 * MapView, set up from the BaiduMapOptions given to newInstance.
 */
public class SupportMapFragment extends Fragment {

    private BaiduMapOptions mOptions;
    private MapView mMapView;

    public SupportMapFragment() {
    }

    public static SupportMapFragment newInstance(BaiduMapOptions options) {
        SupportMapFragment fragment = new SupportMapFragment();
        fragment.mOptions = options;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMapView = new MapView(inflater.getContext());
        if (mOptions != null) mOptions.applyTo(mMapView);
        return mMapView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mMapView.onDestroy();
        super.onDestroyView();
    }

    public BaiduMap getBaiduMap() {
        return mMapView == null ? null : mMapView.getMap();
    }

    public MapView getMapView() {
        return mMapView;
    }
}
