package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Baidu search SDK's PoiSearch. It searches the stand-in's place list (PlaceList)
 * instead of the map maker's server and answers on the main thread, as the real one does:
 * - searchInCity: places matching the keyword in the city, ten a page; when the city has none but
 *   other cities have, AMBIGUOUS_KEYWORD with those cities;
 * - searchNearby: places matching the keyword within the radius, nearest first when asked;
 * - searchPoiDetail: the place with the uid.
 * Nothing found gives RESULT_NOT_FOUND. After destroy() nothing more is answered.
 */
public class PoiSearch {

    private static final int PAGE_CAPACITY = 10;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;
    private boolean mDestroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        PoiResult result = new PoiResult();
        List<PoiInfo> inCity = new ArrayList<>();
        Set<String> otherCities = new LinkedHashSet<>();
        for (PlaceList.Place p : PlaceList.all()) {
            if (!PlaceList.matches(p, option.keyword)) continue;
            if (PlaceList.inCity(p, option.city)) inCity.add(p.toPoiInfo());
            else otherCities.add(p.city);
        }
        int from = option.pageNum * PAGE_CAPACITY;
        if (from >= 0 && from < inCity.size()) {
            result.allPoi = new ArrayList<>(inCity.subList(from, Math.min(inCity.size(), from + PAGE_CAPACITY)));
        } else if (inCity.isEmpty() && !otherCities.isEmpty()) {
            result.error = SearchResult.ERRORNO.AMBIGUOUS_KEYWORD;
            result.suggestCityList = new ArrayList<>();
            for (String city : otherCities) {
                CityInfo info = new CityInfo();
                info.city = city;
                result.suggestCityList.add(info);
            }
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        return answer(result, null);
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        PoiResult result = new PoiResult();
        final LatLng center = option.location;
        List<PoiInfo> found = new ArrayList<>();
        if (center != null) {
            for (PlaceList.Place p : PlaceList.all()) {
                PoiInfo info = p.toPoiInfo();
                if (PlaceList.matches(p, option.keyword) && DistanceUtil.getDistance(center, info.location) <= option.radius) {
                    found.add(info);
                }
            }
        }
        if (option.sortType == PoiSortType.distance_from_near_to_far) {
            Collections.sort(found, new Comparator<PoiInfo>() {
                @Override
                public int compare(PoiInfo a, PoiInfo b) {
                    return Double.compare(DistanceUtil.getDistance(center, a.location), DistanceUtil.getDistance(center, b.location));
                }
            });
        }
        if (found.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.allPoi = new ArrayList<>(found.subList(0, Math.min(found.size(), Math.max(1, option.pageCapacity))));
        }
        return answer(result, null);
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        PoiDetailResult result = new PoiDetailResult();
        PlaceList.Place p = option.uid == null ? null : PlaceList.byUid(option.uid);
        if (p == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.name = p.name;
            result.address = p.address;
            result.location = p.point();
        }
        return answer(null, result);
    }

    /** Posts the result, or the detail result when result is null, to the listener. */
    private boolean answer(final PoiResult result, final PoiDetailResult detail) {
        if (mDestroyed) return false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed || mListener == null) return;
                if (result != null) mListener.onGetPoiResult(result);
                else mListener.onGetPoiDetailResult(detail);
            }
        });
        return true;
    }

    public void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }
}
