package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' Marker: made by GoogleMap.addMarker, which also makes
 * showInfoWindow() show this marker's info window.
 */
public class Marker {

    private final LatLng position;
    private final String title;

    protected Marker(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void showInfoWindow() {
    }
}
