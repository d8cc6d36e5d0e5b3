package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's Projection: converts between points and screen pixels of the
 * MapView from the map's current status, with a Web-Mercator plane of 256 * 2^zoom pixels whose
 * status target sits at the status targetScreen (default: the view's centre).
 */
public class Projection {

    private final BaiduMap mMap;

    Projection(BaiduMap map) {
        mMap = map;
    }

    public Point toScreenLocation(LatLng point) {
        MapStatus status = mMap.getMapStatus();
        double scale = scale(status.zoom);
        double[] p = world(point.latitude, point.longitude), t = world(status.target.latitude, status.target.longitude);
        Point anchor = mMap.anchor();
        return new Point((int) Math.round(anchor.x + (p[0] - t[0]) * scale),
                (int) Math.round(anchor.y + (p[1] - t[1]) * scale));
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus status = mMap.getMapStatus();
        double scale = scale(status.zoom);
        double[] t = world(status.target.latitude, status.target.longitude);
        Point anchor = mMap.anchor();
        double x = t[0] + (point.x - anchor.x) / scale;
        return new LatLng(latitude(t[1] + (point.y - anchor.y) / scale), x * 360 - 180);
    }

    static double scale(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    /**
     * The point on a unit square, x east from -180, y south from about 85 N. Not of the SDK: the
     * Google map stand-ins draw on the same plane.
     */
    public static double[] world(double latitude, double longitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return new double[]{(longitude + 180) / 360, 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)};
    }

    /** The latitude at y on that square. */
    public static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
