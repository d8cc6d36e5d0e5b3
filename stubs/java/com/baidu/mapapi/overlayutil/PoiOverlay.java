package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map maker's demo PoiOverlay ("overlayutil", copied into apps): shows the places
 * of a PoiResult as markers titled with their names, and as the map's marker click listener turns
 * a click on one of them into onPoiClick(its index in the result).
 */
public class PoiOverlay implements BaiduMap.OnMarkerClickListener {

    private final BaiduMap mBaiduMap;
    private PoiResult mPoiResult;
    private final List<Overlay> mMarkers = new ArrayList<>();
    private final List<Integer> mIndexes = new ArrayList<>();

    public PoiOverlay(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public void setData(PoiResult poiResult) {
        mPoiResult = poiResult;
    }

    public PoiResult getPoiResult() {
        return mPoiResult;
    }

    public void addToMap() {
        mMarkers.clear();
        mIndexes.clear();
        if (mPoiResult == null || mPoiResult.getAllPoi() == null) return;
        List<PoiInfo> pois = mPoiResult.getAllPoi();
        for (int i = 0; i < pois.size(); i++) {
            if (pois.get(i).location == null) continue;
            mMarkers.add(mBaiduMap.addOverlay(new MarkerOptions().position(pois.get(i).location).title(pois.get(i).name)));
            mIndexes.add(i);
        }
    }

    public void zoomToSpan() {
        if (mMarkers.isEmpty()) return;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Overlay marker : mMarkers) builder.include(((Marker) marker).getPosition());
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    public boolean onPoiClick(int index) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        int i = mMarkers.indexOf(marker);
        return i >= 0 && onPoiClick(mIndexes.get(i));
    }
}
