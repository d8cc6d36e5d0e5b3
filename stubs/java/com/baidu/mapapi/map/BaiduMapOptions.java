package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's BaiduMapOptions: settings a SupportMapFragment gives its map.
 * The stand-in map only pans, so of the gestures only scrolling is kept.
 */
public class BaiduMapOptions {

    private boolean scroll = true, zoomControls = true, scaleControl = true;

    public BaiduMapOptions() {
    }

    public BaiduMapOptions compassEnabled(boolean enabled) {
        return this;
    }

    public BaiduMapOptions overlookingGesturesEnabled(boolean enabled) {
        return this;
    }

    public BaiduMapOptions rotateGesturesEnabled(boolean enabled) {
        return this;
    }

    public BaiduMapOptions scrollGesturesEnabled(boolean enabled) {
        scroll = enabled;
        return this;
    }

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
        return this;
    }

    public BaiduMapOptions zoomGesturesEnabled(boolean enabled) {
        return this;
    }

    public BaiduMapOptions scaleControlEnabled(boolean enabled) {
        scaleControl = enabled;
        return this;
    }

    void applyTo(MapView mapView) {
        mapView.getMap().getUiSettings().setScrollGesturesEnabled(scroll);
        mapView.showZoomControls(zoomControls);
        mapView.showScaleControl(scaleControl);
    }
}
