/*
 * Reads subscriber ID, device ID and an integer type code for two SIM slots. It does this through
 * reflection into hidden telephony classes and methods, with one strategy per chipset family, plus
 * a plain single-slot device ID reader. Each strategy builds a fresh TeleInfo, fills it slot by
 * slot inside one try block, and catches any exception. The caller therefore gets a non-null
 * object in which the fields not yet reached stay null or 0. Every strategy logs its result before
 * returning. Calls share no state apart from the log tag, so they can be made in any order.
 */
package com.ralnotec.beaparty.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Telephone Util
 */

public class TelephoneUtil {

    private final static String TAG = TelephoneUtil.class.getSimpleName();

    /**
     * Plain holder for two slots: fields ending in _1 belong to the first slot and _2 to the
     * second. A field that was never reached keeps null or 0, which can't be told apart from the
     * platform returning that value.
     */
    public static class TeleInfo {

        public String imsi_1;
        public String imsi_2;

        public String imei_1;
        public String imei_2;

        public int phoneType_1;
        public int phoneType_2;

        @Override
        public String toString() {
            // Used by the log line of every strategy, so the identifiers appear in the log as
            // written here.
            return "TeleInfo{" +
                    "imsi_1='" + imsi_1 + '\'' +
                    ", imsi_2='" + imsi_2 + '\'' +
                    ", imei_1='" + imei_1 + '\'' +
                    ", imei_2='" + imei_2 + '\'' +
                    ", phoneType_1=" + phoneType_1 +
                    ", phoneType_2=" + phoneType_2 +
                    '}';
        }
    }

    /**
     * 获取双卡手机中卡 信息，这里只适用于 MTK 手机
     *
     * @param context Context
     * @return TeleInfo
     */
    public static TeleInfo getMtkTeleInfo(Context context) {
        // Created before the try so that whatever was filled before a failure is still returned.
        TeleInfo info = new TeleInfo();

        try {

            // The slot numbers are static constants of a hidden class looked up by name. getField
            // finds only public fields, field.get(null) works because they are static, and the
            // (int) cast unboxes the Integer.
            Class<?> clazz = Class.forName("com.android.internal.telephony.Phone");

            Field field = clazz.getField("GEMINI_SIM_1");
            field.setAccessible(true);
            int gemini_sim_1 = (int) field.get(null);

            field = clazz.getField("GEMINI_SIM_2");
            field.setAccessible(true);
            int gemini_sim_2 = (int) field.get(null);

            TelephonyManager telephonyManager_mtk = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // getDeclaredMethod looks only at methods declared on TelephonyManager itself, each
            // taking a slot int. m1 is reused for three lookups. If a later lookup is missing, the
            // catch is reached with earlier fields already set: for example, without
            // getPhoneTypeGemini both IDs per slot are filled but both phone types stay 0.
            Method m1 = TelephonyManager.class.getDeclaredMethod("getSubscriberIdGemini", int.class);

            // The same manager is called twice and only the boxed slot argument changes.
            String imsi_1 = (String) m1.invoke(telephonyManager_mtk, gemini_sim_1);
            String imsi_2 = (String) m1.invoke(telephonyManager_mtk, gemini_sim_2);

            info.imsi_1 = imsi_1;
            info.imsi_2 = imsi_2;

            m1 = TelephonyManager.class.getDeclaredMethod("getDeviceIdGemini", int.class);

            String imei_1 = (String) m1.invoke(telephonyManager_mtk, gemini_sim_1);
            String imei_2 = (String) m1.invoke(telephonyManager_mtk, gemini_sim_2);

            info.imei_1 = imei_1;
            info.imei_2 = imei_2;

            m1 = TelephonyManager.class.getDeclaredMethod("getPhoneTypeGemini", int.class);

            // Unboxing a null result would throw NullPointerException, which the catch below also
            // takes.
            int phoneType_1 = (int) m1.invoke(telephonyManager_mtk, gemini_sim_1);
            int phoneType_2 = (int) m1.invoke(telephonyManager_mtk, gemini_sim_2);

            info.phoneType_1 = phoneType_1;
            info.phoneType_2 = phoneType_2;

        } catch (Exception e) {
            // Missing classes, fields or methods, and exceptions thrown inside invoked methods
            // (wrapped in InvocationTargetException), all end here. They are only printed and
            // never reported to the caller.
            e.printStackTrace();
        }

        // Logged whether or not the reads succeeded.
        Log.i(TAG, "MTK: " + info);

        return info;
    }

    /**
     * 获取双卡手机中卡 信息，这里只适用于 MTK 手机
     *
     * @param context Context
     * @return TeleInfo
     */
    public static TeleInfo getMtkTeleInfo2(Context context) {
        // Uses the same slot constants as getMtkTeleInfo, but obtains one TelephonyManager per
        // slot via getDefault(int) and then calls the public getters on each.
        TeleInfo info = new TeleInfo();

        try {
            Class<?> clazz = Class.forName("com.android.internal.telephony.Phone");

            Field field = clazz.getField("GEMINI_SIM_1");
            field.setAccessible(true);
            int gemini_sim_1 = (int) field.get(null);


            field = clazz.getField("GEMINI_SIM_2");
            field.setAccessible(true);
            int gemini_sim_2 = (int) field.get(null);

            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // getMethod finds public methods, inherited ones included. If getDefault is static,
            // reflection ignores the receiver passed to invoke.
            Method method = TelephonyManager.class.getMethod("getDefault", int.class);

            TelephonyManager tm1 = (TelephonyManager) method.invoke(telephony, gemini_sim_1);
            TelephonyManager tm2 = (TelephonyManager) method.invoke(telephony, gemini_sim_2);

            // If getDefault returned null, the NullPointerException here goes to the catch and
            // every field stays empty.
            String imsi_1 = tm1.getSubscriberId();
            String imsi_2 = tm2.getSubscriberId();

            info.imsi_1 = imsi_1;
            info.imsi_2 = imsi_2;

            String imei_1 = tm1.getDeviceId();
            String imei_2 = tm2.getDeviceId();

            info.imei_1 = imei_1;
            info.imei_2 = imei_2;

            int phoneType_1 = tm1.getPhoneType();
            int phoneType_2 = tm2.getPhoneType();

            info.phoneType_1 = phoneType_1;
            info.phoneType_2 = phoneType_2;


        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i(TAG, "MTK2: " + info);

        return info;
    }

    /**
     * 获取双卡手机中卡 信息，这里只适用于 Qualcomm 手机
     *
     * @param context Context
     * @return TeleInfo
     */
    public static TeleInfo getQualcommTeleInfo(Context context) {
        // Uses slot indexes 0 and 1 directly on the object registered under the service name
        // "phone_msim". Methods are resolved on the class loaded by name and invoked on that
        // object.
        TeleInfo info = new TeleInfo();

        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> mTelephonyMSimClass = Class.forName("android.telephony.MSimTelephonyManager");
            // An unregistered name gives null here, and the instance calls below then fail into
            // the catch.
            Object mTelephonyMSimObject = context.getSystemService("phone_msim");

            Method m1 = mTelephonyMSimClass.getMethod("getSubscriberId", Integer.TYPE);

            String imsi_1 = (String) m1.invoke(mTelephonyMSimObject, 0);
            String imsi_2 = (String) m1.invoke(mTelephonyMSimObject, 1);

            info.imsi_1 = imsi_1;
            info.imsi_2 = imsi_2;

            m1 = mTelephonyMSimClass.getMethod("getDeviceId", Integer.TYPE);
            String imei_1 = (String) m1.invoke(mTelephonyMSimObject, 0);
            String imei_2 = (String) m1.invoke(mTelephonyMSimObject, 1);

            info.imei_1 = imei_1;
            info.imei_2 = imei_2;

            // Both type fields here get data-connection state codes. Slot 1's comes from the
            // standard manager's getDataState and slot 2's from the multi-SIM object's no-argument
            // getDataState.
            m1 = mTelephonyMSimClass.getMethod("getDataState");
            int phoneType_1 = mTelephonyManager.getDataState();
            int phoneType_2 = (int) m1.invoke(mTelephonyMSimObject);

            info.phoneType_1 = phoneType_1;
            info.phoneType_2 = phoneType_2;

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i(TAG, "Qualcomm: " + info);

        return info;
    }

    /**
     * 获取双卡手机中卡 信息，这里只适用于 Spreadtrum 手机
     *
     * @param context Context
     * @return TeleInfo
     */
    public static TeleInfo getSpreadtrumTeleInfo(Context context) {
        // Slot 1 is read from the default manager and stored before any reflection, so its values
        // survive a later failure on slot 2.
        TeleInfo info = new TeleInfo();

        try {
            String simImsi1, simImsi2, simImei1, simImei2, serviceName2;

            int phoneType1, phoneType2;

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            simImsi1 = tm.getSubscriberId();
            simImei1 = tm.getDeviceId();
            phoneType1 = tm.getPhoneType();


            info.imsi_1 = simImsi1;
            info.imei_1 = simImei1;
            info.phoneType_1 = phoneType1;


            // getServiceName("phone", 1) builds the name of the second slot's telephony service.
            // The Class object passed as receiver is ignored if the method is static. A
            // non-TelephonyManager result fails the cast, and a null one fails at getSubscriberId.
            // Either way slot 2 stays null/0.
            Class factoryClass = Class.forName("com.android.internal.telephony.PhoneFactory");
            Method methodGetServiceName = factoryClass.getMethod("getServiceName", String.class, int.class);
            methodGetServiceName.setAccessible(true);
            serviceName2 = (String) methodGetServiceName.invoke(factoryClass, "phone", 1);

            tm = (TelephonyManager) context.getSystemService(serviceName2);

            simImsi2 = tm.getSubscriberId();
            simImei2 = tm.getDeviceId();
            phoneType2 = tm.getPhoneType();


            info.imsi_2 = simImsi2;
            info.imei_2 = simImei2;
            info.phoneType_2 = phoneType2;


        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i(TAG, "Spreadtrum: " + info);

        return info;
    }

    /**
     * 获取设备 IMEI 号
     */
    public static String getIMEI(Context context) {
        // Unlike the strategies above, this has no try block, so any exception from getDeviceId
        // reaches the caller.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();

        Log.i(TAG, " IMEI：" + imei);
        return imei;
    }

    /**
     * 验证手机号（目前总是返回 true）
     */
    public static boolean isMobileNO(String mobileNums) {
        // The argument is never read, so null and empty strings also pass.
        return true;
    }

}
