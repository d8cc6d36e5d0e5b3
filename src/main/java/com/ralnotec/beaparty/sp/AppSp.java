/*
 * Keeps app-wide settings in the "app_sp_info" preferences file through one shared instance. Each
 * key has a typed getter and setter pair built on the CommonSp overloads. Most getters take their
 * default from the caller, while isAutoJoinGroupFind defaults to true and getGoneFactor to 3.
 */
package com.ralnotec.beaparty.sp;

import android.content.Context;

/**
 * @desc 存放app的各项配置参数
 */
public class AppSp extends CommonSp {

    private static final String SP_NAME = "app_sp_info";

    public static final String KEY_IS_FIRST_OPEN = "isFirstOpen";
    public static final String KEY_IS_FIRST_OPEN_GUIDE = "isFirstOpenGuide";
    public static final String GONE_FACTOR = "goneFactor";
    public static final String IS_ONLY_SCAN_WITH_ME = "isOnlyScanWithMe";
    public static final String IS_CLOSE_ALL_ACTIONS = "isCloseAllActions";
    public static final String HAS_NEW_VERSION = "hasNewVersion";
    private static final String APP_LANG = "app_lang";
    private static final String AUTO_JOIN_GROUP_FIND = "autoJoinGroupFind";

    private AppSp(Context context) {
        super(context, SP_NAME);
    }

    /**
     * volatile lets the double-checked locking in getInstance see a fully built instance from any
     * thread.
     */
    private static volatile AppSp instance;

    /**
     * Only the first call's context is used to open the file, and later contexts are ignored. The
     * null check is repeated inside the lock, so two threads that both pass the first check still
     * create one instance.
     */
    public static final AppSp getInstance(Context context) {
        if (instance == null) {
            synchronized (AppSp.class) {
                if (instance == null) {
                    instance = new AppSp(context);
                }
            }
        }
        return instance;
    }

    /**
     * 是否是第一次打开应用
     */
    public void setIsFirstOpen(boolean isFirstOpen) {
        setValue(KEY_IS_FIRST_OPEN, isFirstOpen);
    }

    public boolean getIsFirstOpen(boolean defaultValue) {
        return getValue(KEY_IS_FIRST_OPEN, defaultValue);
    }

    /**
     * 是否是第一次打开引导
     */
    public void setIsFirstOpenGuide(boolean isFirstOpenGuide) {
        setValue(KEY_IS_FIRST_OPEN_GUIDE, isFirstOpenGuide);
    }

    public boolean getIsFirstOpenGuide(boolean defaultValue) {
        return getValue(KEY_IS_FIRST_OPEN_GUIDE, defaultValue);
    }

    /**
     * 是否只扫描该应用打开的手机
     */
    public void setIsOnlyScanWithMe(boolean isOnlyScanWithMe) {
        setValue(IS_ONLY_SCAN_WITH_ME, isOnlyScanWithMe);
    }

    public boolean getIsOnlyScanWithMe(boolean defaultValue) {
        return getValue(IS_ONLY_SCAN_WITH_ME, defaultValue);
    }

    /**
     * 关闭所有动作响应
     */
    public void setIsCloseAllActions(boolean isCloseAction) {
        setValue(IS_CLOSE_ALL_ACTIONS, isCloseAction);
    }

    public boolean getIsCloseAllActions(boolean defaultValue) {
        return getValue(IS_CLOSE_ALL_ACTIONS, defaultValue);
    }

    /**
     * 是否有最新版本
     */
    public void setHasNewVersion(boolean isHasNewVersion) {
        setValue(HAS_NEW_VERSION, isHasNewVersion);
    }

    public boolean getHasNewVersion(boolean defaultValue) {
        return getValue(HAS_NEW_VERSION, defaultValue);
    }

    /**
     * 设置语言
     */
    public void setAppLang(String lang) {
        // This key goes through the String overload, which writes synchronously with commit,
        // unlike the boolean and int setters here.
        setValue(APP_LANG, lang);
    }

    public String getAppLang(String defaultLang) {
        return getValue(APP_LANG, defaultLang);
    }

    /**
     * 是否自动加入抱团，默认为true
     */
    public void setAutoJoinGroupFind(boolean isAutoJoin) {
        setValue(AUTO_JOIN_GROUP_FIND, isAutoJoin);
    }

    public boolean isAutoJoinGroupFind() {
        return getValue(AUTO_JOIN_GROUP_FIND, true);
    }

    /**
     * 消失因子，默认为3
     */
    public int getGoneFactor() {
        // The literal 3 selects the int overload, so this key must only ever be written as an int.
        // SharedPreferences throws ClassCastException when a key holds a different type.
        return getValue(GONE_FACTOR, 3);
    }

    public void setGoneFactor(int goneFactor) {
        setValue(GONE_FACTOR, goneFactor);
    }
}
