/*
 * Builds device identifier strings. getDeviceId tries a chain of TelephoneUtil lookups for two
 * IMEIs, then a single IMEI, then OS version plus model, and returns the Md5Util hash in upper
 * case. getDeviceIdA reads the TelephonyManager id directly or falls back to a random UUID.
 */
package com.ralnotec.beaparty.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;

import java.util.UUID;

public class DeviceInfoUtil {

    /**
     * Unlike getDeviceId, the fallback here is a fresh random 32-hex-character UUID, so the result
     * differs between calls whenever the platform returns null.
     */
    public static String getDeviceIdA(Context context){
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei =tm.getDeviceId();
        if (imei==null) {
            //如果获取不到, 就随机生成一个
            imei = UUID.randomUUID().toString().replaceAll("-", "");
        }

        return imei;
    }

    //优先使用IMEI, IMEI获取不到就使用  osVersion+model的md5值
    public static String getDeviceId(Context context) {
        TelephoneUtil.TeleInfo teleInfo = TelephoneUtil.getMtkTeleInfo(context);
        // The next source is tried while either IMEI slot is null or empty, and its result
        // replaces the earlier one even if it holds fewer IMEIs.
        if (teleInfo==null || TextUtils.isEmpty(teleInfo.imei_1) || TextUtils.isEmpty(teleInfo.imei_2) ) {
            teleInfo = TelephoneUtil.getMtkTeleInfo2(context);
        }

        if (teleInfo==null || TextUtils.isEmpty(teleInfo.imei_1) || TextUtils.isEmpty(teleInfo.imei_2) ) {
            teleInfo = TelephoneUtil.getQualcommTeleInfo(context);
        }

        if (teleInfo==null || TextUtils.isEmpty(teleInfo.imei_1) || TextUtils.isEmpty(teleInfo.imei_2) ) {
            teleInfo = TelephoneUtil.getSpreadtrumTeleInfo(context);
        }

        // Joins both slots with empty treated as "", e.g. "111" and "222" give "111222"; a single
        // filled slot alone is enough to skip the single-card path.
        String temp_imei = (TextUtils.isEmpty(teleInfo.imei_1)?"":teleInfo.imei_1) + (TextUtils.isEmpty(teleInfo.imei_2)?"":teleInfo.imei_2);
        if (TextUtils.isEmpty(temp_imei)) { //如果是单卡机型, 前面使用的拿双卡的来拿imei的方法都拿不到, imei就为空了
            temp_imei = TelephoneUtil.getIMEI(context);
            LogUtils.d("单卡机型,采用原生的API获取    "+temp_imei);
        } else {
            LogUtils.d("双卡神机,采用原生的API获取    "+temp_imei);
        }

        if (TextUtils.isEmpty(temp_imei)) {
            // Last resort, so every device with the same OS release and model ends up with the
            // same id.
            temp_imei = getOsVersion()+getModel();
        }

        String md5_imei = Md5Util.toMD5(temp_imei);
        // If Md5Util.toMD5 returns null the id is the literal "A"; otherwise it is the upper-cased
        // hash.
        String deviceId =  (md5_imei==null)? "A" : md5_imei.toUpperCase();
        return deviceId;
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }
    public static String getModel() {
        return android.os.Build.MODEL;
    }
}
