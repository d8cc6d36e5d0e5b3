package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the Google Places API's Place: the place chosen in the place picker.
 */
public interface Place {

    LatLng getLatLng();

    CharSequence getAddress();

    CharSequence getName();
}
