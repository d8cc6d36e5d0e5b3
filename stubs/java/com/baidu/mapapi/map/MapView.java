package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;

/**
 * Stand-in for the Baidu map SDK's MapView. No map tiles: a plain view that draws a blank ground
 * with the place labels of the stand-in's place list, the markers and the my-location dot where
 * the map's Projection puts them, and holds the info window as its only child. A tap or a drag
 * goes to its BaiduMap (see there). The lifecycle calls only end the map on onDestroy().
 */
public class MapView extends FrameLayout {

    private final BaiduMap mMap;
    private final int mTouchSlop;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean mDragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMap = new BaiduMap(this);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    /**
     * Empty in this stub, while the SDK's MapView resumes its map rendering here; onPause below is
     * likewise empty, where the SDK pauses it.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mMap.destroy();
    }

    /**
     * Ignored in this stub, which draws no scale bar or zoom buttons; the SDK's MapView shows or
     * hides them here and in showZoomControls.
     */
    public void showScaleControl(boolean show) {
    }

    public void showZoomControls(boolean show) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) mMap.loaded();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = mMap.infoWindow();
        if (window != null && window.view.getParent() == this) {
            Point p = mMap.getProjection().toScreenLocation(window.position);
            int w = window.view.getMeasuredWidth(), h = window.view.getMeasuredHeight();
            int l = p.x - w / 2, b = p.y + window.yOffset;
            window.view.layout(l, b - h, l + w, b);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one-finger panning and taps are handled, so a pinch or a double tap does nothing in
        // this stub; the SDK's map zooms on them.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mDragging = false;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && mMap.getUiSettings().scroll
                        && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                    mMap.dragStart();
                }
                if (mDragging) mMap.dragBy(event.getX() - mLastX, event.getY() - mLastY);
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mMap.dragEnd();
                } else if (Math.hypot(event.getX() - mDownX, event.getY() - mDownY) <= mTouchSlop) {
                    mMap.click(Math.round(event.getX()), Math.round(event.getY()));
                }
                mDragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) mMap.dragEnd();
                mDragging = false;
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A flat fill in place of the map tiles that the SDK's MapView loads and draws.
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
        Projection projection = mMap.getProjection();
        float dp = getResources().getDisplayMetrics().density;
        mPaint.setTextSize(12 * dp);
        mPaint.setColor(Color.GRAY);
        for (PlaceList.Place place : PlaceList.all()) {
            Point p = projection.toScreenLocation(place.point());
            if (p.x < -getWidth() || p.x > 2 * getWidth() || p.y < -getHeight() || p.y > 2 * getHeight()) continue;
            canvas.drawCircle(p.x, p.y, 3 * dp, mPaint);
            canvas.drawText(place.name, p.x + 5 * dp, p.y + 4 * dp, mPaint);
        }
        for (Overlay overlay : mMap.overlays()) {
            if (!(overlay instanceof Marker)) continue;
            Marker marker = (Marker) overlay;
            Point p = projection.toScreenLocation(marker.position);
            int[] size = iconSize(marker);
            float l = p.x - marker.anchorX * size[0], t = p.y - marker.anchorY * size[1];
            Bitmap bitmap = marker.icon == null ? null : marker.icon.bitmap(getResources());
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, new RectF(l, t, l + size[0], t + size[1]), mPaint);
            } else {
                mPaint.setColor(Color.RED);
                canvas.drawCircle(l + size[0] / 2f, t + size[1] / 2f, size[0] / 2f, mPaint);
            }
        }
        MyLocationData me = mMap.myLocationData();
        if (me != null) {
            Point p = projection.toScreenLocation(new LatLng(me.latitude, me.longitude));
            mPaint.setColor(Color.rgb(0x33, 0x88, 0xFF));
            canvas.drawCircle(p.x, p.y, 7 * dp, mPaint);
        }
    }

    /** Width and height of a marker's icon in pixels; 32 dp for a marker without one. */
    int[] iconSize(Marker marker) {
        Bitmap bitmap = marker.icon == null ? null : marker.icon.bitmap(getResources());
        if (bitmap != null) return new int[]{bitmap.getWidth(), bitmap.getHeight()};
        int size = Math.round(32 * getResources().getDisplayMetrics().density);
        return new int[]{size, size};
    }

    float labelTouchRadius() {
        return 24 * getResources().getDisplayMetrics().density;
    }
}
