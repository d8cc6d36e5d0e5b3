package com.baidu.mapapi.model;

/**
 * Stand-in for the Baidu map SDK's LatLng: a point in degrees. Map and search stand-ins use BD-09
 * coordinates, as the real SDK does by default, or GCJ-02 once SDKInitializer.setCoordType declares
 * it.
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
