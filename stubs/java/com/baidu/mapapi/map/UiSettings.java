package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's UiSettings. The stand-in MapView only pans, so only the scroll
 * gesture setting changes what a touch does.
 */
public class UiSettings {

    boolean compass = true, overlooking = true, rotate = true, scroll = true, zoom = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlooking = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotate = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scroll = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoom = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        overlooking = rotate = scroll = zoom = enabled;
    }
}
