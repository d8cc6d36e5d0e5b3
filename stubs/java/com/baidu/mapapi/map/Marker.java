package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's Marker: an icon at a point, anchored at (anchorX, anchorY) of
 * the icon (default bottom centre).
 */
public class Marker extends Overlay {

    final LatLng position;
    final String title;
    final BitmapDescriptor icon;
    final float anchorX, anchorY;

    Marker(LatLng position, String title, BitmapDescriptor icon, float anchorX, float anchorY) {
        this.position = position;
        this.title = title;
        this.icon = icon;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
