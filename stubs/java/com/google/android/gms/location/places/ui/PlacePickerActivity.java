package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.search.core.PlaceList;

import java.util.Locale;

/**
 * Part of the Places picker stand-in: the plain picker screen PlacePicker's intent opens. A blank
 * map centred on the asked point (else the device's last known location) with a pin; a tap moves
 * the pin there, and "Select this location" returns it. The place's name is the point in degrees,
 * minutes and seconds (e.g. 22°32'35.2"N 114°03'28.4"E), as the real picker names an unnamed
 * point; its address is that of the nearest place of the map-search stand-in's place list within
 * 1 km, else the same degrees.
 */
public class PlacePickerActivity extends Activity {

    private static final double SCALE = 256 * Math.pow(2, 16);

    private double mCenterLat, mCenterLng, mLatitude, mLongitude;
    private TextView mPointView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        double[] center = getIntent().getDoubleArrayExtra(PlacePicker.EXTRA_CENTER);
        if (center == null) center = lastKnownLocation();
        mLatitude = mCenterLat = center[0];
        mLongitude = mCenterLng = center[1];

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(new PickView(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        mPointView = new TextView(this);
        mPointView.setPadding(24, 24, 24, 24);
        root.addView(mPointView);
        Button select = new Button(this);
        select.setText("Select this location");
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select();
            }
        });
        root.addView(select);
        setContentView(root);
        mPointView.setText(degrees(mLatitude, mLongitude));
    }

    private void select() {
        String name = degrees(mLatitude, mLongitude);
        double[] gcj = PlaceList.wgsToGcj(mLatitude, mLongitude);
        PlaceList.Place place = PlaceList.nearest(PlaceList.declared(gcj[0], gcj[1]), 1000);
        Intent data = new Intent();
        data.putExtra(PlacePicker.EXTRA_LATITUDE, mLatitude);
        data.putExtra(PlacePicker.EXTRA_LONGITUDE, mLongitude);
        data.putExtra(PlacePicker.EXTRA_NAME, name);
        data.putExtra(PlacePicker.EXTRA_ADDRESS, place != null ? place.country + place.fullAddress(true) : name);
        setResult(RESULT_OK, data);
        finish();
    }

    private double[] lastKnownLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) return new double[]{location.getLatitude(), location.getLongitude()};
            } catch (RuntimeException e) {
                // no such provider, or not permitted
            }
        }
        return new double[]{0, 0};
    }

    private static String degrees(double latitude, double longitude) {
        return dms(latitude, latitude >= 0 ? 'N' : 'S') + " " + dms(longitude, longitude >= 0 ? 'E' : 'W');
    }

    private static String dms(double value, char hemisphere) {
        double v = Math.abs(value);
        int d = (int) v;
        int m = (int) ((v - d) * 60);
        double s = ((v - d) * 60 - m) * 60;
        return String.format(Locale.US, "%d°%02d'%04.1f\"%c", d, m, s, hemisphere);
    }

    /** The map: the pin at the chosen point on a Web-Mercator plane at zoom 16 around the centre. */
    private class PickView extends View {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PickView(Context context) {
            super(context);
            mPaint.setColor(Color.rgb(0xEA, 0x43, 0x35));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.rgb(0xE8, 0xEA, 0xED));
            double[] p = Projection.world(mLatitude, mLongitude), c = Projection.world(mCenterLat, mCenterLng);
            float x = (float) (getWidth() / 2 + (p[0] - c[0]) * SCALE), y = (float) (getHeight() / 2 + (p[1] - c[1]) * SCALE);
            canvas.drawCircle(x, y, 12 * getResources().getDisplayMetrics().density, mPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                double[] c = Projection.world(mCenterLat, mCenterLng);
                double x = c[0] + (event.getX() - getWidth() / 2) / SCALE, y = c[1] + (event.getY() - getHeight() / 2) / SCALE;
                mLatitude = Projection.latitude(y);
                mLongitude = x * 360 - 180;
                mPointView.setText(degrees(mLatitude, mLongitude));
                invalidate();
            }
            return true;
        }
    }
}
