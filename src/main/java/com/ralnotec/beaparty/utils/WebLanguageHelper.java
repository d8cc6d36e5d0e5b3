/*
 * Turns the app's stored language choice, or the system locale when it follows the system, into
 * one of the web tags zh-Hans, zh-Hant, en or ja.
 */
package com.ralnotec.beaparty.utils;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import com.ralnotec.beaparty.sp.AppSp;

import java.util.Locale;

public class WebLanguageHelper {

    public static String getLanguage(Context context) {
        String res = "zh-Hans";

        // Any stored value not listed below keeps the zh-Hans default.
        String lang = AppSp.getInstance(context).getAppLang("langChangeFollowSystem");
        switch (lang) {
            case "langChangeFollowSystem":
                res = getDefault();
                break;
            case "langChangeZHrHK":// 繁体中文
            case "langChangeZHrTW":// 繁体中文
                res = "zh-Hant";
                break;
            case "langChangeEn":
                res = "en";
                break;
            case "langChangeJP":
                res = "ja";
                break;
            default:
                break;
        }

        return res;
    }

    // 获取系统语言设置
    private static String getDefault() {

        String result = "zh-Hans";
        Locale locale;// 获取系统语言环境
        // From API 24 the first entry of the preferred-locale list is used instead of the single
        // default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }

        if ("en".equals(locale.getLanguage())) {
            result = "en";
        } else if ("ja".equals(locale.getLanguage())) {
            result = "ja";
        } else if ("zh-CN".equals(locale.getLanguage() + "-" + locale.getCountry())) { // 简体中文
            result = "zh-Hans";
        } else { // 其他语言环境，默认返回繁体中文
            result = "zh-Hant";
        }

        return result;

    }

}
