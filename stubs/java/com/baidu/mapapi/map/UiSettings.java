package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's UiSettings. The stand-in MapView only pans, so only the scroll
 * gesture setting changes what a touch does.
 */
public class UiSettings {

    boolean scroll = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scroll = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        scroll = enabled;
    }
}
