/*
 * Thin wrapper over one private SharedPreferences file whose name the subclass supplies. It offers
 * overloaded setValue and getValue pairs for each supported type, plus registration of change
 * listeners. Java picks the overload from the static type of the value or default, so a key must
 * be read with the same type it was written with.
 */
package com.ralnotec.beaparty.sp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class CommonSp {

    private SharedPreferences mSharePre;

    protected CommonSp(Context context, String filename) {

        mSharePre = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据
     */
    public void setValue(String key, String value) {
        // commit writes to disk on the calling thread and returns a success flag, which is
        // discarded here. The other setters use apply, which updates memory at once and writes to
        // disk in the background.
        mSharePre.edit()
                .putString(key, value)
                .commit();
    }

    /**
     * 获取值
     */
    public String getValue(String key, String defValue) {
        return mSharePre.getString(key, defValue);
    }

    /**
     * 保存数据
     */
    public void setValue(String key, boolean value) {
        mSharePre.edit()
                .putBoolean(key, value)
                .apply();
    }

    /**
     * 获取值
     */
    public boolean getValue(String key, boolean defValue) {
        return mSharePre.getBoolean(key, defValue);
    }

    /**
     * 保存数据
     */
    public void setValue(String key, int value) {
        mSharePre.edit()
                .putInt(key, value)
                .apply();
    }

    /**
     * 获取值
     */
    public int getValue(String key, int defValue) {
        return mSharePre.getInt(key, defValue);
    }

    /**
     * 保存数据
     */
    public void setValue(String key, float value) {
        mSharePre.edit()
                .putFloat(key, value)
                .apply();
    }

    /**
     * 获取值
     */
    public float getValue(String key, float defValue) {
        return mSharePre.getFloat(key, defValue);
    }

    /**
     * 保存数据
     */
    public void setValue(String key, long value) {
        mSharePre.edit()
                .putLong(key, value)
                .apply();
    }

    /**
     * 获取值
     */
    public long getValue(String key, long defValue) {
        return mSharePre.getLong(key, defValue);
    }

    /**
     * 保存数据
     */
    public void setValue(String key, Set<String> value) {
        mSharePre.edit()
                .putStringSet(key, value)
                .apply();
    }

    /**
     * 获取值
     */
    public Set<String> getValue(String key, Set<String> defValue) {
        // When the key is absent, the default set passed in is returned as it is.
        return mSharePre.getStringSet(key, defValue);
    }

    /**
     * 注册回调
     */
    public void registerSpChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // SharedPreferences holds listeners weakly, so callers must keep their own reference or
        // the listener may stop being called.
        mSharePre.registerOnSharedPreferenceChangeListener(listener);
    }


    /**
     * 取消注册
     */
    public void unregisterSpChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mSharePre.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
