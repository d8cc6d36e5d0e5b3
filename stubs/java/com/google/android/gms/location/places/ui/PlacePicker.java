package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for the Google Places API's PlacePicker: the IntentBuilder's intent opens the
 * stand-in's picker screen (PlacePickerActivity, which the manifest declares), centred on the
 * bounds given; getPlace reads the place the screen returned.
 */
public class PlacePicker {

    static final String EXTRA_CENTER = "place_picker_center";
    static final String EXTRA_LATITUDE = "place_latitude";
    static final String EXTRA_LONGITUDE = "place_longitude";
    static final String EXTRA_NAME = "place_name";
    static final String EXTRA_ADDRESS = "place_address";

    public static Place getPlace(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_LATITUDE)) return null;
        final LatLng latLng = new LatLng(intent.getDoubleExtra(EXTRA_LATITUDE, 0), intent.getDoubleExtra(EXTRA_LONGITUDE, 0));
        final String name = intent.getStringExtra(EXTRA_NAME);
        final String address = intent.getStringExtra(EXTRA_ADDRESS);
        return new Place() {
            @Override
            public LatLng getLatLng() {
                return latLng;
            }

            @Override
            public CharSequence getAddress() {
                return address;
            }

            @Override
            public CharSequence getName() {
                return name;
            }
        };
    }

    public static class IntentBuilder {

        private LatLngBounds mBounds;

        public IntentBuilder() {
        }

        public IntentBuilder setLatLngBounds(LatLngBounds bounds) {
            mBounds = bounds;
            return this;
        }

        /**
         * Unlike the real builder, build here declares no Google Play services exceptions, so it
         * cannot fail when Play services are missing.
         */
        public Intent build(Activity activity) {
            Intent intent = new Intent(activity, PlacePickerActivity.class);
            // Only the bounds' centre is passed on; their extent, which sets the real picker's
            // starting view, is dropped.
            if (mBounds != null) {
                LatLng center = mBounds.getCenter();
                intent.putExtra(EXTRA_CENTER, new double[]{center.latitude, center.longitude});
            }
            return intent;
        }
    }
}
