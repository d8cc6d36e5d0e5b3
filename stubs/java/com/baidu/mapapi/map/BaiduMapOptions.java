package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's BaiduMapOptions: settings a SupportMapFragment gives its map.
 */
public class BaiduMapOptions {

    private boolean compass = true, overlooking = true, rotate = true, scroll = true, zoom = true;
    private boolean zoomControls = true, scaleControl = true;

    public BaiduMapOptions() {
    }

    public BaiduMapOptions compassEnabled(boolean enabled) {
        compass = enabled;
        return this;
    }

    public BaiduMapOptions overlookingGesturesEnabled(boolean enabled) {
        overlooking = enabled;
        return this;
    }

    public BaiduMapOptions rotateGesturesEnabled(boolean enabled) {
        rotate = enabled;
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
        zoom = enabled;
        return this;
    }

    public BaiduMapOptions scaleControlEnabled(boolean enabled) {
        scaleControl = enabled;
        return this;
    }

    void applyTo(MapView mapView) {
        UiSettings ui = mapView.getMap().getUiSettings();
        ui.setCompassEnabled(compass);
        ui.setOverlookingGesturesEnabled(overlooking);
        ui.setRotateGesturesEnabled(rotate);
        ui.setScrollGesturesEnabled(scroll);
        ui.setZoomGesturesEnabled(zoom);
        mapView.showZoomControls(zoomControls);
        mapView.showScaleControl(scaleControl);
    }
}
