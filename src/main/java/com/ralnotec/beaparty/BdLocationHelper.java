/*
 * Wraps the Baidu location client. It loads the last saved fix from LocationSp at construction,
 * starts a high-accuracy request that repeats every 10 minutes, and keeps each accepted fix in
 * fields that the getters expose. The listener accepts a fix only when its radius is under 500
 * metres. It then persists the fix, sets isLocationUpdate, tries the server upload and broadcasts
 * ACTION_LOCATION_UPDATE. The upload needs both a fresh fix and a call to isLogin(), so whichever
 * of the two comes last sends it.
 */
package com.ralnotec.beaparty;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bugtags.library.Bugtags;
import com.hyphenate.easeui.utils.CoordinateTransformUtil;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.sp.LocationSp;
import com.lzy.okhttputils.OkHttpUtils;

import okhttp3.Request;
import okhttp3.Response;

public class BdLocationHelper {

	/**
	 * Broadcast after each accepted fix, sent only once the fields and LocationSp already hold the
	 * new values.
	 */
	public static final String ACTION_LOCATION_UPDATE = "com.ralnotec.beaparty.action.location_update";

	/**
	 * 1000 * 60 * 10 = 600,000 ms, used as the scan span of the default option.
	 */
	private static final int LOCATION_UPDATE_TIME_INTERVAL = 1000 * 60 * 10;  // 每隔10分钟定位一次

	private Context mContext;

	private double mLongitude;
	private double mLatitude;

	/**
	 * Radius of the last accepted fix; it is not persisted, so it is 0 until a fix arrives in this
	 * process.
	 */
	private float mAccracy;
	private String mAddress;

	private String mProvinceName;
	private String mCityName;
	private String mDistrictName;
	private String mCountryName;

	private LocationClient mLocationClient = null;

	private LocationClientOption mDefaultOption;  // 默认的BaoDu定位选项

	/**
	 * Counts failed callbacks; on the fourth failure the client is stopped, and only a fresh start
	 * through requestLocation resets the count.
	 */
	private int mFaildCount = 0; // 定位失败次数统计

	private boolean isLogin = false;

	/**
	 * Failed upload attempts; cleared on success and capped so that one trigger sends at most
	 * three requests.
	 */
	private int mUpdateLocationCount = 0;  // 更新坐标次数统计

    /**
     * 是否已获取到新的定位
     */
    private boolean isLocationUpdate;

    /**
     * 已将坐标上传到服务器
     */
    private boolean isUpdateLocationToService = false;

	/**
	 * The cached values make the getters usable before any fix arrives, but isLocationUpdate stays
	 * false, so the cached point is never uploaded.
	 */
	public BdLocationHelper(Context context) {
		this.mContext = context;
		mLongitude = LocationSp.getInstance(mContext).getLongitude(0);
		mLatitude = LocationSp.getInstance(mContext).getLatitude(0);
		mAddress = LocationSp.getInstance(mContext).getAddress("");
		mProvinceName = LocationSp.getInstance(mContext).getProvinceName("");
		mCityName = LocationSp.getInstance(mContext).getCityName("");
		mDistrictName = LocationSp.getInstance(mContext).getDistrictName("");
		mCountryName = LocationSp.getInstance(mContext).getCountryName("");
		mLocationClient = new LocationClient(mContext);
		mLocationClient.registerLocationListener(mMyLocationListener);
		/*
		 * 默认的定位参数 Hight_Accuracy 高精度定位模式：这种定位模式下，会同时使用网络定位和GPS定位，优先返回最高精度的定位结果；
		 * Battery_Saving 低功耗定位模式：这种定位模式下，不会使用GPS进行定位，
		 * 只会使用网络定位（WiFi定位和cell网络定位）；
		 * Device_Sensors 仅用设备定位模式：这种定位模式下，不需要连接网络，
		 * 只会使用GPS进行定位，这种模式下不支持室内环境的定位。
		 */
		mDefaultOption = new LocationClientOption();
		mDefaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		mDefaultOption.setOpenGps(true); // 打开GPS
		mDefaultOption.setCoorType("gcj02");// 返回的定位结果坐标系为gcj02
		mDefaultOption.setScanSpan(LOCATION_UPDATE_TIME_INTERVAL);// 设置发起定位请求的间隔时间为10分钟
		mDefaultOption.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		mDefaultOption.setIsNeedLocationDescribe(false);// 不返回地址描述信息
		mDefaultOption.setIsNeedLocationPoiList(false);// 不返回周边poi信息
		mDefaultOption.setLocationNotify(false);// 设置是否当GPS有效时按照1S1次频率输出GPS结果，默认false
		mDefaultOption.SetIgnoreCacheException(false);// 设置是否收集CRASH信息，默认收集

		requestLocation(mDefaultOption); // 默认去定位一次
	}

    /**
     * 定位，需要监听器
     */
	public void requestLocation() {
		requestLocation(mDefaultOption);
	}

	/**
	 * Applies the option on every call. A client that is not started, either never started or
	 * stopped after four failures, is started with a cleared failure count; a running client just
	 * asks for an extra fix.
	 */
	public void requestLocation(LocationClientOption option) {
		mLocationClient.setLocOption(option);
		if (!mLocationClient.isStarted()) {
			mFaildCount = 0;
			mLocationClient.start();
		} else {
			mLocationClient.requestLocation();
		}
	}

	/**
	 * Marks the user as logged in and retries the upload, which covers the case where the fix
	 * arrived before login.
	 */
	public void isLogin() {
		isLogin = true;
		updateUserLocation();
	}

	private void updateUserLocation() {
		// Every guard must pass: not yet uploaded, logged in, a fresh fix, and both coordinates
		// above 0. For example, latitude 22.5 and longitude 114.1 pass, while 0 or a negative
		// value blocks the request.
		if (!isUpdateLocationToService && isLogin && isLocationUpdate && mLatitude > 0 && mLongitude > 0 ) {
			OkHttpUtils
					.put(ApiConfig.UPDATE_LOCATION_URL)
					.tag(this)
					.putJson("{\"latitude\":" + mLatitude + ",\"longitude\":" + mLongitude + "}")
					.execute(new JsonCallback<String>(String.class) {
						@Override
						public void onResponse(boolean isFromCache, String data, Request request, @Nullable Response response) {
							// Once this is set, no later fix is uploaded by this instance.
							isUpdateLocationToService = true;
							mUpdateLocationCount = 0;
						}

						@Override
						public void onError(@Nullable int id, @NonNull Exception e) {
							// Trace: the first error makes the count 1 and retries, the second
							// makes it 2 and retries, and the third makes it 3 and stops, so three
							// requests are sent in all.
							mUpdateLocationCount++;
							if (mUpdateLocationCount < 3)
								updateUserLocation();
						}
					});
		}
	}

    /**
     * 得到经度
     */
	public double getLongitude() {
		return mLongitude;
	}

    /**
     * 得到精确度
     */
    public float getAccracy() {return mAccracy;}

    /**
     * 得到纬度
     */
	public double getLatitude() {
		return mLatitude;
	}

    /**
     * 得到详细地址
     */
	public String getAddress() {
		return mAddress;
	}

	/**
	 * 获取省名称
	 */
	public String getProvinceName() {
		return mProvinceName;
	}

	/**
	 * 获取城市名称
	 */
	public String getCityName() {
		return mCityName;
	}

	/**
	 * 获取区名称
	 */
	public String getDistrictName() {
		return mDistrictName;
	}

	/**
	 * 获取国家名称
	 */
	public String getCountryName() {
		return mCountryName;
	}

    /**
     * 是否已获取到新的定位
     */
    public boolean isLocationUpdate() {
        return isLocationUpdate;
    }

    /**
     * 是否获取到坐标
     */
    public boolean hasData() {
        // Tests against 0 rather than > 0, so a negative coordinate counts as data here even
        // though it is never uploaded.
        return mLatitude != 0 && mLongitude != 0;
    }

	/**
	 * 是否使用谷歌地图
	 */
	public boolean isUseGoogleMap() {
		return CoordinateTransformUtil.isUseGoogleMap(mContext, mCountryName, mCityName);
	}

	/**
	 * 实现定位回调
	 */
	private BDAbstractLocationListener mMyLocationListener = new BDAbstractLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location maps to type 0, which falls into the failure branch.
			int locType = location != null ? location.getLocType() : 0;
			/*
			 * location.getLocType () == BDLocation.TypeGpsLocation // GPS定位结果
			 * location.getLocType () == BDLocation.TypeNetWorkLocation //
			 * 网络定位结果 location.getLocType () ==
			 * BDLocation.TypeOffLineLocation // 离线定位结果
			 * location.getLocType() == BDLocation.TypeServerError // 服务器错误，请检查
			 * location.getLocType () == BDLocation.TypeNetWorkException //
			 * 网络错误，请检查 location.getLocType () == BDLocation.TypeCriteriaException
			 * // 条件错误，请检查
			 */
			if (locType == /* BDLocation.TypeGpsLocation */61
					|| locType == /* BDLocation.TypeCacheLocation */65
					|| locType == BDLocation.TypeOffLineLocation
					|| locType == BDLocation.TypeNetWorkLocation) {
				// 定位成功
				// 定位结果中的位置返回码，161 表示网络定位结果
				if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation) {
					// Only GPS and network results are stored; the other accepted types leave the
					// fields untouched but do not count as failures. For example, radius 120 is
					// kept, while 650 is dropped and only logged to Bugtags, and exactly 500 is
					// dropped too.
					if (location.getRadius() < 500.0f) { // 精度超过500米则舍弃这次定位
						mLongitude = location.getLongitude();
						mLatitude = location.getLatitude();
						mAccracy = location.getRadius();
						mAddress = location.getAddrStr();
						if (!TextUtils.isEmpty(mAddress)) {
							// Collapses doubled region names in the address string into a single
							// occurrence.
							mAddress = mAddress.replaceAll("中国香港特别行政区香港特别行政区", "香港特别行政区").replaceAll("中國香港特別行政區香港特別行政區", "香港特別行政區").replaceAll("东莞市东莞市","东莞市");
						}
						mProvinceName = location.getProvince(); // 北京
						mCityName = location.getCity(); // 北京市
						mDistrictName = location.getDistrict(); // 西城区
						mCountryName = location.getCountry(); // 中国
						// Coordinates are narrowed to float for storage, so a value reloaded by
						// the constructor has float precision.
						LocationSp.getInstance(mContext).setLongitude((float) mLongitude);
						LocationSp.getInstance(mContext).setLatitude((float) mLatitude);
						LocationSp.getInstance(mContext).setAddress(mAddress);
						LocationSp.getInstance(mContext).setProvinceName(mProvinceName);
						LocationSp.getInstance(mContext).setCityName(mCityName);
						LocationSp.getInstance(mContext).setDistrictName(mDistrictName);
						LocationSp.getInstance(mContext).setCountryName(mCountryName);
						LogUtils.tag("BdLocationHelper").d("定位模式(61GPS，161网络):" + locType + "  " + "定位精度：" + location.getRadius() + "    百度定位成功：" + mAddress);
                        // Set before updateUserLocation so that its guard passes, and before the
                        // broadcast so that receivers see the flag.
                        isLocationUpdate = true;
                        updateUserLocation();
                        mContext.sendBroadcast(new Intent(ACTION_LOCATION_UPDATE));
					} else {
						Bugtags.log("定位精度：" + location.getRadius() + "\r\n由于这次精度太低，所以舍弃这次的地理位置");
					}
				}
			} else {
				LogUtils.d("roamer  百度定位失败");
				mFaildCount++;
				if (mFaildCount > 3) {
					mLocationClient.stop();
				}
			}
		}
	};
}
