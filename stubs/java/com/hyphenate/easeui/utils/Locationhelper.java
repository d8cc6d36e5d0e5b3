package com.hyphenate.easeui.utils;

import android.content.Context;

/**
 * Stand-in for the app's customised EaseUI Locationhelper: whether a point lies in Hong Kong, Macao
 * or Taiwan, tested against each region's bounding box.
 */
public class Locationhelper {

    private static final Locationhelper INSTANCE = new Locationhelper();

    /** south, north, west, east */
    private static final double[][] REGIONS = {
            {22.13, 22.57, 113.82, 114.45}, // Hong Kong
            {22.10, 22.22, 113.52, 113.60}, // Macao
            {21.85, 25.31, 119.30, 122.01}, // Taiwan and Penghu
            {24.38, 24.53, 118.21, 118.50}, // Kinmen
    };

    public static Locationhelper getInstance() {
        return INSTANCE;
    }

    public boolean isHongkongOrMacaoOrTaiwan(Context context, double latitude, double longitude) {
        for (double[] box : REGIONS) {
            if (latitude >= box[0] && latitude <= box[1] && longitude >= box[2] && longitude <= box[3]) {
                return true;
            }
        }
        return false;
    }
}
