package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' BitmapDescriptor: a marker icon from a drawable resource. The stand-in
 * map draws no icons, so it keeps nothing.
 */
public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
