package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's SDKInitializer. The map, search and location stand-ins need no
 * key and no native library, so initialize sets nothing up. It keeps the coordinate type that the
 * map and search stand-ins work in (BD-09 until GCJ-02 is declared).
 */
public class SDKInitializer {

    private static CoordType sCoordType = CoordType.BD09LL;

    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType coordType) {
        sCoordType = coordType;
    }

    public static CoordType getCoordType() {
        return sCoordType;
    }
}
