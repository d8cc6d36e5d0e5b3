package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the Baidu map SDK's BitmapDescriptor: a marker icon from a drawable resource,
 * decoded when the map first draws it.
 */
public final class BitmapDescriptor {

    final int resId;
    private Bitmap mBitmap;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    Bitmap bitmap(Resources res) {
        if (mBitmap == null) mBitmap = BitmapFactory.decodeResource(res, resId);
        return mBitmap;
    }
}
