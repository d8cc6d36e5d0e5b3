package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the Baidu search SDK's GeoCoder. It answers from the stand-in's place list
 * (PlaceList) instead of the map maker's server, on the main thread as the real one does:
 * geocode finds the place whose name or address the asked address names, within the asked city;
 * reverseGeoCode describes a point by the nearest place (within 50 km) and lists the places within
 * 1000 m. Nothing found gives RESULT_NOT_FOUND. After destroy() nothing more is answered.
 */
public class GeoCoder {

    private static final double POI_RADIUS = 1000, REGION_RADIUS = 50000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;
    private boolean mDestroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        if (mDestroyed) return false;
        final GeoCodeResult result = new GeoCodeResult();
        result.address = option.address;
        PlaceList.Place best = null;
        int bestScore = 0;
        String q = option.address == null ? "" : option.address.trim();
        if (!q.isEmpty()) {
            for (PlaceList.Place p : PlaceList.all()) {
                if (!PlaceList.inCity(p, option.city)) continue;
                // A longer place name inside the address wins; then a partial name, then the street.
                int score = q.contains(p.name) ? 2 * p.name.length() + 2
                        : p.name.contains(q) ? 2
                        : (q.contains(p.address) || p.address.contains(q)) ? 1 : 0;
                if (score > bestScore) {
                    best = p;
                    bestScore = score;
                }
            }
        }
        if (best == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.location = best.point();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mListener != null) mListener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (mDestroyed) return false;
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        PlaceList.Place nearest = option.location == null ? null : PlaceList.nearest(option.location, REGION_RADIUS);
        if (nearest == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            final List<PoiInfo> pois = new ArrayList<>();
            for (PlaceList.Place p : PlaceList.all()) {
                PoiInfo info = p.toPoiInfo();
                if (DistanceUtil.getDistance(option.location, info.location) <= POI_RADIUS) pois.add(info);
            }
            final LatLng at = option.location;
            Collections.sort(pois, new Comparator<PoiInfo>() {
                @Override
                public int compare(PoiInfo a, PoiInfo b) {
                    return Double.compare(DistanceUtil.getDistance(at, a.location), DistanceUtil.getDistance(at, b.location));
                }
            });
            result.poiList = pois;
            result.address = nearest.fullAddress(!pois.isEmpty());
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mListener != null) mListener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }
}
