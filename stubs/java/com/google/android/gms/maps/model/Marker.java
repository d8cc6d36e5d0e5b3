package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' Marker: made by GoogleMap.addMarker, which also makes
 * showInfoWindow() show this marker's info window.
 */
public class Marker {

    private final String title;

    protected Marker(MarkerOptions options) {
        title = options.getTitle();
    }

    public String getTitle() {
        return title;
    }

    public void showInfoWindow() {
    }
}
