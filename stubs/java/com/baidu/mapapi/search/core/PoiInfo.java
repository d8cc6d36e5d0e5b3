package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu search SDK's PoiInfo: one place of a search answer (location in the type
 * SDKInitializer declares).
 */
public class PoiInfo {

    public enum POITYPE {
        POINT
    }

    public String name;
    public String uid;
    public String address;
    public String city;
    public LatLng location;
    public POITYPE type;

    public PoiInfo() {
    }
}
