package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' BitmapDescriptor: a marker icon from a drawable resource.
 */
public final class BitmapDescriptor {

    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
