package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu search SDK's SuggestionSearch. It completes the typed text from the
 * stand-in's place list (PlaceList) instead of the map maker's server: places whose name or
 * address contains the text, those in the asked city first, at most ten, answered on the main
 * thread. Nothing found gives RESULT_NOT_FOUND and no list. After destroy() nothing more is
 * answered.
 */
public class SuggestionSearch {

    private static final int MAX = 10;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener mListener;
    private boolean mDestroyed;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        mListener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (mDestroyed || option.keyword == null || option.keyword.trim().isEmpty()) return false;
        List<SuggestionResult.SuggestionInfo> inCity = new ArrayList<>(), others = new ArrayList<>();
        String k = option.keyword.trim();
        for (PlaceList.Place p : PlaceList.all()) {
            if (!p.name.contains(k) && !p.address.contains(k)) continue;
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = p.name;
            info.city = p.city;
            info.district = p.district;
            info.pt = p.point();
            (PlaceList.inCity(p, option.city) ? inCity : others).add(info);
        }
        inCity.addAll(others);
        final SuggestionResult result = new SuggestionResult();
        if (inCity.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.suggestions = new ArrayList<>(inCity.subList(0, Math.min(MAX, inCity.size())));
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mListener != null) mListener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }
}
