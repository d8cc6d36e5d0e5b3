package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient. The fix is the device's own: the last
 * known location of Android's LocationManager (GPS provider when the option opens GPS, then the
 * network provider), taken as WGS-84 and converted to the option's coordinate type. It reports to
 * the registered listeners on the main thread: once on start(), then every scan span (1000 ms or
 * more), once per requestLocation(), and in auto-notify mode on each location the LocationManager
 * reports. No fix gives locType 62 (TypeCriteriaException). The address, when asked, comes from
 * the nearest place of the stand-in's place list (street within 1 km, region within 50 km), else
 * from Android's Geocoder.
 */
public class LocationClient {

    private static final int TYPE_CRITERIA_EXCEPTION = 62;

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mScan = new Runnable() {
        @Override
        public void run() {
            report();
            if (mStarted && mOption.scanSpan >= 1000) mHandler.postDelayed(this, mOption.scanSpan);
        }
    };

    private final Runnable mOnce = new Runnable() {
        @Override
        public void run() {
            report();
        }
    };

    private final LocationListener mDeviceListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report();
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!mListeners.contains(listener)) mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
        if (mStarted) {
            mHandler.removeCallbacks(mScan);
            if (option.scanSpan >= 1000) mHandler.postDelayed(mScan, option.scanSpan);
            watchDevice();
        }
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        if (mStarted) return;
        mStarted = true;
        mHandler.post(mScan);
        watchDevice();
    }

    /** 0 when a result will come, 1 when the client is not started. */
    public int requestLocation() {
        if (!mStarted) return 1;
        mHandler.post(mOnce);
        return 0;
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacksAndMessages(null);
        mLocationManager.removeUpdates(mDeviceListener);
    }

    private void watchDevice() {
        mLocationManager.removeUpdates(mDeviceListener);
        if (!mOption.autoNotify) return;
        for (String provider : providers()) {
            try {
                mLocationManager.requestLocationUpdates(provider, 1000, 0, mDeviceListener, Looper.getMainLooper());
            } catch (RuntimeException e) {
                // provider missing or permission not granted: no automatic reports from it
            }
        }
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<>();
        if (mOption.openGps) providers.add(LocationManager.GPS_PROVIDER);
        providers.add(LocationManager.NETWORK_PROVIDER);
        providers.retainAll(mLocationManager.getAllProviders());
        return providers;
    }

    private void report() {
        BDLocation result = locate();
        for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
            listener.onReceiveLocation(result);
        }
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        Location fix = null;
        for (String provider : providers()) {
            try {
                fix = mLocationManager.getLastKnownLocation(provider);
            } catch (RuntimeException e) {
                fix = null;
            }
            if (fix != null) break;
        }
        if (fix == null) {
            result.locType = TYPE_CRITERIA_EXCEPTION;
            return result;
        }
        result.locType = LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        result.radius = fix.hasAccuracy() ? fix.getAccuracy() : 0;
        double[] gcj = PlaceList.wgsToGcj(fix.getLatitude(), fix.getLongitude());
        double[] point = "wgs84".equals(mOption.coorType) ? new double[]{fix.getLatitude(), fix.getLongitude()}
                : mOption.coorType != null && mOption.coorType.startsWith("bd09") ? PlaceList.gcjToBd(gcj[0], gcj[1]) : gcj;
        result.latitude = point[0];
        result.longitude = point[1];
        if (mOption.needAddress) addAddress(result, fix, gcj);
        return result;
    }

    private void addAddress(BDLocation result, Location fix, double[] gcj) {
        LatLng here = PlaceList.declared(gcj[0], gcj[1]);
        PlaceList.Place place = PlaceList.nearest(here, 50000);
        if (place != null) {
            result.country = place.country;
            result.province = place.province;
            result.city = place.city;
            result.district = place.district;
            result.addrStr = place.country + place.fullAddress(DistanceUtil.getDistance(here, place.point()) <= 1000);
            return;
        }
        if (!Geocoder.isPresent()) return;
        try {
            List<Address> addresses = new Geocoder(mContext).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) return;
            Address a = addresses.get(0);
            result.country = a.getCountryName();
            result.province = a.getAdminArea();
            result.city = a.getLocality();
            result.district = a.getSubLocality();
            result.addrStr = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
        } catch (Exception e) {
            // no address for this fix
        }
    }
}
