package com.baidu.mapapi.search.core;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.hyphenate.easeui.utils.CoordinateTransformUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Part of the map-search stand-ins, not of the Baidu SDK: the small list of public places that
 * GeoCoder, PoiSearch, SuggestionSearch, the map's POI labels, the location client's address and
 * the place picker answer from. It is read once from places.json on the class path
 * (stubs/resources/com/baidu/mapapi/search/places.json), which holds WGS-84 coordinates; the map
 * and search stand-ins get each place in the type SDKInitializer declares. Also WGS-84 -> GCJ-02
 * -> BD-09 in {lat, lng} order, through EaseUI's CoordinateTransformUtil.
 */
public final class PlaceList {

    public static final String RESOURCE = "/com/baidu/mapapi/search/places.json";

    private static List<Place> sPlaces;

    public static final class Place {
        public final String uid, name, address, district, city, province, country;
        /** WGS-84 */
        public final double lat, lng;

        Place(JSONObject o) {
            uid = o.optString("uid");
            name = o.optString("name");
            address = o.optString("address");
            district = o.optString("district");
            city = o.optString("city");
            province = o.optString("province");
            country = o.optString("country");
            lat = o.optDouble("lat");
            lng = o.optDouble("lng");
        }

        /** The place in the declared coordinate type. */
        public LatLng point() {
            double[] g = wgsToGcj(lat, lng);
            return declared(g[0], g[1]);
        }

        /** Province, city (when it differs) and street, e.g. 广东省深圳市福田区福中三路2012号. */
        public String fullAddress(boolean withStreet) {
            return province + (city.equals(province) ? "" : city) + (withStreet ? address : district);
        }

        public PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.uid = uid;
            info.name = name;
            info.address = address;
            info.city = city;
            info.location = point();
            info.type = PoiInfo.POITYPE.POINT;
            return info;
        }
    }

    public static synchronized List<Place> all() {
        if (sPlaces == null) {
            InputStream in = PlaceList.class.getResourceAsStream(RESOURCE);
            if (in == null) {
                throw new IllegalStateException(RESOURCE + " is not on the class path (resource root stubs/resources)");
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                in.close();
                JSONArray array = new JSONObject(out.toString("UTF-8")).getJSONArray("places");
                List<Place> places = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) places.add(new Place(array.getJSONObject(i)));
                sPlaces = Collections.unmodifiableList(places);
            } catch (Exception e) {
                throw new IllegalStateException("cannot read " + RESOURCE, e);
            }
        }
        return sPlaces;
    }

    /** True for an empty keyword, or when name or address and the keyword contain one another. */
    public static boolean matches(Place p, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) return true;
        String k = keyword.trim().toLowerCase();
        String name = p.name.toLowerCase();
        return name.contains(k) || k.contains(name) || p.address.toLowerCase().contains(k);
    }

    /** True for an empty city; otherwise "深圳", "深圳市" and "广东省深圳市" all match 深圳市. */
    public static boolean inCity(Place p, String city) {
        if (city == null || city.trim().isEmpty()) return true;
        String c = city.trim();
        return p.city.contains(c) || c.contains(p.city);
    }

    /** The place nearest to a point in the declared type, or null beyond maxMetres. */
    public static Place nearest(LatLng point, double maxMetres) {
        Place best = null;
        double bestDistance = maxMetres;
        for (Place p : all()) {
            double d = DistanceUtil.getDistance(point, p.point());
            if (d <= bestDistance) {
                best = p;
                bestDistance = d;
            }
        }
        return best;
    }

    public static Place byUid(String uid) {
        for (Place p : all()) {
            if (p.uid.equals(uid)) return p;
        }
        return null;
    }

    /** WGS-84 -> GCJ-02, {lat, lng}; points outside China are left as they are. */
    public static double[] wgsToGcj(double lat, double lng) {
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) return new double[]{lat, lng};
        double[] g = CoordinateTransformUtil.wgs84togcj02(lng, lat);
        return new double[]{g[1], g[0]};
    }

    /** A GCJ-02 point in the type SDKInitializer declares. */
    public static LatLng declared(double lat, double lng) {
        if (SDKInitializer.getCoordType() == CoordType.GCJ02) return new LatLng(lat, lng);
        double[] b = gcjToBd(lat, lng);
        return new LatLng(b[0], b[1]);
    }

    /** GCJ-02 -> BD-09, {lat, lng}. */
    public static double[] gcjToBd(double lat, double lng) {
        double[] b = CoordinateTransformUtil.gcj02tobd09(lng, lat);
        return new double[]{b[1], b[0]};
    }
}
