package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for Google Maps' SupportMapFragment, as the support-library (not AndroidX) Fragment the
 * code casts to. Its GoogleMap is ready at once: getMapAsync calls back on the main thread.
 */
public class SupportMapFragment extends Fragment {

    private final GoogleMap mMap = new GoogleMap();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new MapSurfaceView(inflater.getContext(), mMap);
    }

    @Override
    public void onDestroyView() {
        mMap.detach();
        super.onDestroyView();
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mMap);
            }
        });
    }
}
