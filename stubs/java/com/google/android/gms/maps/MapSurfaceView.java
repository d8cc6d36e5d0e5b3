package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Map;

/**
 * Part of the Google Maps stand-in: the view of a SupportMapFragment. No map tiles: a blank
 * ground with a pin for each marker, and the shown info window as its child, placed at the
 * marker's info window anchor.
 */
class MapSurfaceView extends FrameLayout {

    private final GoogleMap mMap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mIconSize;

    MapSurfaceView(Context context, GoogleMap map) {
        super(context);
        mMap = map;
        mIconSize = Math.round(32 * context.getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
        map.attach(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View window = mMap.infoWindow();
        MarkerOptions options = mMap.infoWindowMarker() == null ? null : mMap.markers().get(mMap.infoWindowMarker());
        if (window == null || options == null) return;
        Point p = mMap.toScreen(options.getPosition(), getWidth(), getHeight());
        int x = Math.round(p.x + (options.getInfoWindowAnchorU() - options.getAnchorU()) * mIconSize);
        int y = Math.round(p.y + (options.getInfoWindowAnchorV() - options.getAnchorV()) * mIconSize);
        int w = window.getMeasuredWidth(), h = window.getMeasuredHeight();
        window.layout(x - w / 2, y - h, x - w / 2 + w, y);
    }

    /**
     * The real map draws tiles and marker icons; this stub draws neither, and each marker is a red
     * circle the icon's size, centred where the icon's centre would fall for the marker's anchor.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE8, 0xEA, 0xED));
        mPaint.setColor(Color.rgb(0xEA, 0x43, 0x35));
        for (Map.Entry<Marker, MarkerOptions> e : mMap.markers().entrySet()) {
            MarkerOptions o = e.getValue();
            Point p = mMap.toScreen(o.getPosition(), getWidth(), getHeight());
            float cx = p.x + (0.5f - o.getAnchorU()) * mIconSize, cy = p.y + (0.5f - o.getAnchorV()) * mIconSize;
            canvas.drawCircle(cx, cy, mIconSize / 2f, mPaint);
        }
    }
}
