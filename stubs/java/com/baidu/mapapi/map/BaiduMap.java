/*
 * Stands in for the map with plain in-memory state that the MapView draws and its touches drive,
 * so none of it reflects how the Baidu map renders, animates or decides hits.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PlaceList;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's BaiduMap, the map of one MapView. It holds the map status, the
 * overlays added, the info window (shown as a child of the MapView) and the listeners, and fires
 * them as the real map does, on the main thread:
 * - animateMapStatus: status change start, change and finish, then the map shows the new status;
 * - a tap on the MapView: the marker under it (onMarkerClick), else a place label of the base map
 *   from the stand-in's place list (onMapPoiClick), else onMapClick with the tapped point;
 * - a drag on the MapView (while scroll gestures are on): the status change calls as it pans;
 * - the MapView's first layout: onMapLoaded.
 * After MapView.onDestroy() nothing more is fired.
 */
public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private static final int REASON_GESTURE = 1, REASON_DEVELOPER_ANIMATION = 3;
    private static final float MAX_ZOOM = 21, MIN_ZOOM = 3;

    private final MapView mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Overlay> mOverlays = new ArrayList<>();
    private MapStatus mStatus = new MapStatus(12, new LatLng(39.915, 116.404), null, 0);
    private InfoWindow mInfoWindow;
    private OnMarkerClickListener mMarkerClickListener;
    private OnMapClickListener mMapClickListener;
    private OnMapStatusChangeListener mStatusListener;
    private OnMapLoadedCallback mLoadedCallback;
    private boolean mMyLocationEnabled;
    private MyLocationConfiguration mMyLocationConfiguration;
    private MyLocationData mMyLocationData;
    private boolean mLoaded, mDestroyed;

    BaiduMap(MapView view) {
        mView = view;
    }

    public void clear() {
        mOverlays.clear();
        hideInfoWindow();
        mView.invalidate();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.build();
        mOverlays.add(overlay);
        mView.invalidate();
        return overlay;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mMapClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mLoadedCallback = callback;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public MapStatus getMapStatus() {
        return mStatus;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void animateMapStatus(final MapStatusUpdate update) {
        if (mDestroyed) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The target status is applied in one step with a single onMapStatusChange call;
                // the Baidu map moves there over an animation and calls onMapStatusChange
                // repeatedly while it runs.
                MapStatus to = resolve(update);
                if (mStatusListener != null) {
                    mStatusListener.onMapStatusChangeStart(mStatus);
                    mStatusListener.onMapStatusChangeStart(mStatus, REASON_DEVELOPER_ANIMATION);
                }
                setStatus(to);
                if (mStatusListener != null) mStatusListener.onMapStatusChange(mStatus);
                if (mStatusListener != null) mStatusListener.onMapStatusChangeFinish(mStatus);
            }
        });
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        hideInfoWindow();
        mInfoWindow = infoWindow;
        if (infoWindow.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) infoWindow.view.getParent()).removeView(infoWindow.view);
        }
        mView.addView(infoWindow.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public void hideInfoWindow() {
        if (mInfoWindow != null) {
            mView.removeView(mInfoWindow.view);
            mInfoWindow = null;
        }
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        mView.invalidate();
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        mMyLocationConfiguration = configuration;
    }

    /**
     * Ignored in this stub, which draws no buildings; in the Baidu map this switch shows or hides
     * the 3D building layer.
     */
    public void setBuildingsEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
        if (mMyLocationEnabled && mMyLocationConfiguration != null
                && mMyLocationConfiguration.locationMode == MyLocationConfiguration.LocationMode.FOLLOWING) {
            setStatus(mStatus.with(new MapStatus(Float.NaN, new LatLng(data.latitude, data.longitude), null, Float.NaN)));
        }
        mView.invalidate();
    }

    // ---- used by MapView and Projection ----

    List<Overlay> overlays() {
        return mOverlays;
    }

    InfoWindow infoWindow() {
        return mInfoWindow;
    }

    MyLocationData myLocationData() {
        return mMyLocationEnabled ? mMyLocationData : null;
    }

    /** Where the status target is drawn. */
    Point anchor() {
        if (mStatus.targetScreen != null) return mStatus.targetScreen;
        return new Point(mView.getWidth() / 2, mView.getHeight() / 2);
    }

    void loaded() {
        if (mLoaded || mDestroyed) return;
        mLoaded = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadedCallback != null) mLoadedCallback.onMapLoaded();
            }
        });
    }

    void click(int x, int y) {
        Projection projection = getProjection();
        for (int i = mOverlays.size() - 1; i >= 0; i--) {
            if (!(mOverlays.get(i) instanceof Marker)) continue;
            Marker marker = (Marker) mOverlays.get(i);
            Point p = projection.toScreenLocation(marker.position);
            int[] size = mView.iconSize(marker);
            float left = p.x - marker.anchorX * size[0], top = p.y - marker.anchorY * size[1];
            if (x >= left && x <= left + size[0] && y >= top && y <= top + size[1]) {
                if (mMarkerClickListener != null) mMarkerClickListener.onMarkerClick(marker);
                return;
            }
        }
        if (mMapClickListener == null) return;
        for (PlaceList.Place place : PlaceList.all()) {
            LatLng position = place.point();
            Point p = projection.toScreenLocation(position);
            if (Math.hypot(p.x - x, p.y - y) <= mView.labelTouchRadius()) {
                mMapClickListener.onMapPoiClick(new MapPoi(place.name, position, place.uid));
                return;
            }
        }
        mMapClickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
    }

    void dragStart() {
        if (mStatusListener != null) {
            mStatusListener.onMapStatusChangeStart(mStatus);
            mStatusListener.onMapStatusChangeStart(mStatus, REASON_GESTURE);
        }
    }

    void dragBy(float dx, float dy) {
        Point anchor = anchor();
        LatLng target = getProjection().fromScreenLocation(new Point(Math.round(anchor.x - dx), Math.round(anchor.y - dy)));
        setStatus(mStatus.with(new MapStatus(Float.NaN, target, null, Float.NaN)));
        if (mStatusListener != null) mStatusListener.onMapStatusChange(mStatus);
    }

    void dragEnd() {
        if (mStatusListener != null) mStatusListener.onMapStatusChangeFinish(mStatus);
    }

    void destroy() {
        mDestroyed = true;
        mStatusListener = null;
        mMarkerClickListener = null;
        mMapClickListener = null;
        mLoadedCallback = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    private void setStatus(MapStatus status) {
        mStatus = status;
        mView.requestLayout();
        mView.invalidate();
    }

    private MapStatus resolve(MapStatusUpdate update) {
        MapStatus to;
        if (update.bounds != null) {
            LatLngBounds b = update.bounds;
            double[] ne = Projection.world(b.northeast.latitude, b.northeast.longitude);
            double[] sw = Projection.world(b.southwest.latitude, b.southwest.longitude);
            double dx = ne[0] - sw[0], dy = sw[1] - ne[1];
            int w = mView.getWidth() > 0 ? mView.getWidth() : 480, h = mView.getHeight() > 0 ? mView.getHeight() : 800;
            float zoom = mStatus.zoom;
            if (dx > 0 || dy > 0) {
                double fit = Math.min(dx > 0 ? 0.8 * w / (256 * dx) : Double.MAX_VALUE, dy > 0 ? 0.8 * h / (256 * dy) : Double.MAX_VALUE);
                zoom = (float) (Math.log(fit) / Math.log(2));
            }
            to = mStatus.with(new MapStatus(zoom, b.getCenter(), null, Float.NaN));
        } else {
            to = mStatus.with(update.status);
        }
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, to.zoom));
        return new MapStatus(zoom, to.target, to.targetScreen, to.overlook);
    }
}
