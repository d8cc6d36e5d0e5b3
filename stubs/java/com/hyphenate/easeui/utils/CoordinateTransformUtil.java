package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Stand-in for the app's customised EaseUI CoordinateTransformUtil: converts between WGS-84 (GPS,
 * Google's map abroad), GCJ-02 (China's offset system) and BD-09 (Baidu's) with the published
 * formulas (Krasovsky ellipsoid offset; Baidu's rotation), each taking and returning {lng, lat};
 * and picks the map: Baidu's in mainland China, Google's elsewhere.
 */
public class CoordinateTransformUtil {

    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private static final Pattern CHINA = Pattern.compile("中国|中國|China", Pattern.CASE_INSENSITIVE);
    private static final Pattern HK_MO_TW = Pattern.compile("香港|澳门|澳門|台湾|臺灣|台北|臺北|新北|桃园|桃園|台中|臺中"
            + "|台南|臺南|高雄|基隆|新竹|嘉义|嘉義|苗栗|彰化|南投|云林|雲林|屏东|屏東|宜兰|宜蘭|花莲|花蓮|台东|臺東|澎湖|金门|金門"
            + "|Hong ?Kong|Maca[ou]|Taiwan|Taipei|Kaohsiung|Taichung|Tainan", Pattern.CASE_INSENSITIVE);

    /** Google's map outside mainland China (Hong Kong, Macao and Taiwan included); Baidu's while the country is unknown. */
    public static boolean isUseGoogleMap(Context context, String countryName, String cityName) {
        if (TextUtils.isEmpty(countryName)) {
            return false;
        }
        if (!CHINA.matcher(countryName).find()) {
            return true;
        }
        return HK_MO_TW.matcher(countryName + (cityName == null ? "" : cityName)).find();
    }

    public static double[] wgs84togcj02(double lng, double lat) {
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lng + dLng, lat + dLat};
    }

    /** GCJ-02 to WGS-84 without checking that the point is in China (one step of the inverse). */
    public static double[] gcj02towgs84NoCheck(double lng, double lat) {
        double[] shifted = wgs84togcj02(lng, lat);
        return new double[]{lng * 2 - shifted[0], lat * 2 - shifted[1]};
    }

    public static double[] gcj02tobd09(double lng, double lat) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[]{z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
