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
        double[] p = world(point), t = world(status.target);
        Point anchor = mMap.anchor();
        return new Point((int) Math.round(anchor.x + (p[0] - t[0]) * scale),
                (int) Math.round(anchor.y + (p[1] - t[1]) * scale));
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus status = mMap.getMapStatus();
        double scale = scale(status.zoom);
        double[] t = world(status.target);
        Point anchor = mMap.anchor();
        return fromWorld(t[0] + (point.x - anchor.x) / scale, t[1] + (point.y - anchor.y) / scale);
    }

    static double scale(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    /** The point on a unit square, x east from -180, y south from about 85 N. */
    static double[] world(LatLng p) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(p.latitude))));
        return new double[]{(p.longitude + 180) / 360, 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)};
    }

    static LatLng fromWorld(double x, double y) {
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(lat, x * 360 - 180);
    }
}
