/*
 * Keeps the most recent location result in its own preferences file, using CommonSp's typed
 * setValue and getValue. Each setter writes one key. Each getter passes a default chosen by the
 * caller through to getValue. Longitude and latitude are stored as float, while the address parts
 * are stored as strings.
 */
package com.ralnotec.beaparty.sp;

import android.content.Context;

/**
 * @desc 存放最近一次定位的结果
 */
public class LocationSp extends CommonSp {

    private static final String SP_NAME = "location_sp_info";

    private static final String LONGITUDE = "longitude";
    private static final String LATITUDE = "latitude";
    private static final String ADDRESS = "address";
    private static final String PROVINCE_NAME = "provinceName";
    private static final String CITY_NAME = "cityName";
    private static final String DISTRICT_NAME = "districtName";
    private static final String COUNTRY_NAME = "countryName";

    private LocationSp(Context context) {
        super(context, SP_NAME);
    }

    /**
     * volatile makes a thread that sees a non-null instance also see it fully constructed, which
     * the double-checked lock below depends on.
     */
    private static volatile LocationSp instance;

    /**
     * Only the first call's Context reaches the constructor. Later calls ignore their argument and
     * return the same instance.
     */
    public static final LocationSp getInstance(Context context) {
        // The first check skips the lock once the instance exists. The second check, done under
        // the lock, stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (LocationSp.class) {
                if (instance == null) {
                    instance = new LocationSp(context);
                }
            }
        }
        return instance;
    }

    /**
     * 经度
     */
    public void setLongitude(float longitude) {
        // Stored as a float. Near 116, a float steps by about 0.0000076, so a value such as
        // 116.3912345 comes back with its last digits changed.
        setValue(LONGITUDE, longitude);
    }

    public float getLongitude(float defaultValue) {
        return getValue(LONGITUDE, defaultValue);
    }

    /**
     * 纬度
     */
    public void setLatitude(float latitude) {
        setValue(LATITUDE, latitude);
    }

    /**
     * Returns the float that was stored, so it may differ from the original double in its smaller
     * digits.
     */
    public float getLatitude(float defaultValue) {
        return getValue(LATITUDE, defaultValue);
    }

    /**
     * 地址
     */
    public void setAddress(String address) {
        setValue(ADDRESS, address);
    }

    public String getAddress(String defaultValue) {
        return getValue(ADDRESS, defaultValue);
    }

    /**
     * 省
     */
    public void setProvinceName(String provinceName) {
        setValue(PROVINCE_NAME, provinceName);
    }

    public String getProvinceName(String defaultValue) {
        return getValue(PROVINCE_NAME, defaultValue);
    }

    /**
     * 城市
     */
    public void setCityName(String cityName) {
        setValue(CITY_NAME, cityName);
    }

    public String getCityName(String defaultValue) {
        return getValue(CITY_NAME, defaultValue);
    }

    /**
     * 区
     */
    public void setDistrictName(String districtName) {
        setValue(DISTRICT_NAME, districtName);
    }

    public String getDistrictName(String defaultValue) {
        return getValue(DISTRICT_NAME, defaultValue);
    }

    /**
     * 国家
     */
    public void setCountryName(String countryName) {
        setValue(COUNTRY_NAME, countryName);
    }

    public String getCountryName(String defaultValue) {
        return getValue(COUNTRY_NAME, defaultValue);
    }
}
