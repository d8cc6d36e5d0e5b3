package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MapStatus: the map's centre point and zoom level. targetScreen,
 * when set, is the screen point where target is drawn (default: the view's centre). A value left
 * unset in the Builder keeps the map's current one.
 */
public final class MapStatus {

    public final float zoom;
    public final LatLng target;
    final Point targetScreen;
    final float overlook;

    MapStatus(float zoom, LatLng target, Point targetScreen, float overlook) {
        this.zoom = zoom;
        this.target = target;
        this.targetScreen = targetScreen;
        this.overlook = overlook;
    }

    /** This status with the values the other one sets. */
    MapStatus with(MapStatus other) {
        return new MapStatus(Float.isNaN(other.zoom) ? zoom : other.zoom,
                other.target == null ? target : other.target,
                other.targetScreen == null ? targetScreen : other.targetScreen,
                Float.isNaN(other.overlook) ? overlook : other.overlook);
    }

    public static final class Builder {
        private float zoom = Float.NaN;
        private LatLng target;
        private Point targetScreen;
        private float overlook = Float.NaN;

        public Builder() {
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder targetScreen(Point targetScreen) {
            this.targetScreen = targetScreen;
            return this;
        }

        public Builder overlook(float overlook) {
            this.overlook = overlook;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(zoom, target, targetScreen, overlook);
        }
    }
}
