package com.google.android.gms.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Maps' GoogleMap, the map of one SupportMapFragment. It holds the camera
 * (target and zoom), the markers, the info window adapter and the listeners. animateCamera moves
 * the camera on the main thread and then calls onFinish (onCancel when another move replaces it
 * first). Marker.showInfoWindow() shows the adapter's view (getInfoWindow, else getInfoContents,
 * else the title) as a child of the fragment's view above the marker; a click on it calls the
 * info window click listener.
 */
public final class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<Marker, MarkerOptions> mMarkers = new IdentityHashMap<>();
    private LatLng mTarget = new LatLng(0, 0);
    private float mZoom = 2;
    private InfoWindowAdapter mInfoWindowAdapter;
    private OnInfoWindowClickListener mInfoWindowClickListener;
    private Marker mInfoWindowMarker;
    private View mInfoWindow;
    private CancelableCallback mPendingCallback;
    private Runnable mPendingMove;
    private MapSurfaceView mView;

    GoogleMap() {
    }

    public void clear() {
        mMarkers.clear();
        hideInfoWindow();
        if (mView != null) mView.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options) {
            @Override
            public void showInfoWindow() {
                GoogleMap.this.showInfoWindow(this);
            }
        };
        mMarkers.put(marker, options);
        if (mView != null) mView.invalidate();
        return marker;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mInfoWindowClickListener = listener;
    }

    /**
     * The real map moves the camera gradually; this stub applies the whole move in one step posted
     * to the main thread, so onFinish comes on a later turn of the loop, and a second call made
     * before then drops the first move and calls its onCancel.
     */
    public void animateCamera(final CameraUpdate update, final CancelableCallback callback) {
        if (mPendingMove != null) {
            mHandler.removeCallbacks(mPendingMove);
            if (mPendingCallback != null) mPendingCallback.onCancel();
        }
        mPendingCallback = callback;
        mPendingMove = new Runnable() {
            @Override
            public void run() {
                mPendingMove = null;
                mPendingCallback = null;
                mTarget = update.target;
                mZoom = update.zoom;
                if (mView != null) {
                    mView.requestLayout();
                    mView.invalidate();
                }
                if (callback != null) callback.onFinish();
            }
        };
        mHandler.post(mPendingMove);
    }

    // ---- used by the fragment's view ----

    void attach(MapSurfaceView view) {
        mView = view;
    }

    void detach() {
        hideInfoWindow();
        mView = null;
    }

    Map<Marker, MarkerOptions> markers() {
        return mMarkers;
    }

    View infoWindow() {
        return mInfoWindow;
    }

    Marker infoWindowMarker() {
        return mInfoWindowMarker;
    }

    /** A point's pixel position in a view of width w and height h, on a Web-Mercator plane. */
    Point toScreen(LatLng point, int w, int h) {
        double scale = 256 * Math.pow(2, mZoom);
        double[] p = Projection.world(point.latitude, point.longitude), t = Projection.world(mTarget.latitude, mTarget.longitude);
        return new Point((int) Math.round(w / 2 + (p[0] - t[0]) * scale), (int) Math.round(h / 2 + (p[1] - t[1]) * scale));
    }

    private void showInfoWindow(final Marker marker) {
        if (!mMarkers.containsKey(marker) || mView == null) return;
        hideInfoWindow();
        View window = mInfoWindowAdapter == null ? null : mInfoWindowAdapter.getInfoWindow(marker);
        // Unlike the real map, which wraps the getInfoContents view in its default frame and draws
        // the window as a still image, this stub adds whichever view it gets here as a live child
        // of the map view.
        if (window == null && mInfoWindowAdapter != null) window = mInfoWindowAdapter.getInfoContents(marker);
        if (window == null) {
            if (marker.getTitle() == null) return;
            TextView title = new TextView(mView.getContext());
            title.setText(marker.getTitle());
            title.setBackgroundColor(0xFFFFFFFF);
            window = title;
        }
        if (window.getParent() instanceof ViewGroup) ((ViewGroup) window.getParent()).removeView(window);
        // Setting this listener replaces any click listener the adapter had already put on the
        // returned view.
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInfoWindowClickListener != null) mInfoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        mInfoWindow = window;
        mInfoWindowMarker = marker;
        mView.addView(window, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private void hideInfoWindow() {
        if (mInfoWindow != null && mView != null) mView.removeView(mInfoWindow);
        mInfoWindow = null;
        mInfoWindowMarker = null;
    }
}
