package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's CoordType: the coordinate type that the map and search SDK
 * take and answer in, declared once with SDKInitializer.setCoordType. BD09LL is the default.
 */
public enum CoordType {
    BD09LL,
    GCJ02
}
