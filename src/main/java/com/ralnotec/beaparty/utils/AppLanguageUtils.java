/*
 * Maps the app's language setting keys to Locales and applies the chosen one to a Context's
 * resources. A single lazily created instance holds the map, and the follow-system entry is read
 * from the system at construction and again by refreshDefaultLanguage. changeAppLanguage updates
 * the existing resources in place, while attachBaseContext returns a new Context on API 24 and
 * above. Both resolve keys through getLocaleByLanguage.
 */
package com.ralnotec.beaparty.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public class AppLanguageUtils {

    private static volatile AppLanguageUtils instance;

    private HashMap<String, Locale> mAllLanguages = new HashMap<String, Locale>(6);

    private AppLanguageUtils() {
        // The follow-system value is a snapshot and does not track later system changes until
        // refreshDefaultLanguage runs. Both traditional Chinese keys map to the same Locale.
        mAllLanguages.put("langChangeFollowSystem", Build.VERSION.SDK_INT >= 24 ? LocaleList.getDefault().get(0) :  Locale.getDefault());
        mAllLanguages.put("langChangeZHCN", Locale.SIMPLIFIED_CHINESE);
        mAllLanguages.put("langChangeZHrTW", Locale.TRADITIONAL_CHINESE);
        mAllLanguages.put("langChangeZHrHK", Locale.TRADITIONAL_CHINESE);
        mAllLanguages.put("langChangeEn", Locale.ENGLISH);
        mAllLanguages.put("langChangeJP", Locale.JAPAN);
    }

    public void refreshDefaultLanguage() {
        Locale defaul = Build.VERSION.SDK_INT >= 24 ? LocaleList.getDefault().get(0) :  Locale.getDefault();
        mAllLanguages.put("langChangeFollowSystem", defaul);
    }

    public static AppLanguageUtils getInstance() {
        if (instance == null) {
            // Double-checked locking: the volatile field lets the first null check skip the lock
            // once the instance exists.
            synchronized (AppLanguageUtils.class) {
                if (instance == null) {
                    instance = new AppLanguageUtils();
                }
            }
        }
        return instance;
    }

    public void changeAppLanguage(Context context, String language) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale targetLocale = getLocaleByLanguage(language);
        if (Build.VERSION.SDK_INT >= 17) {
            configuration.setLocale(targetLocale);
        } else {
            configuration.locale = targetLocale;
        }
        // This mutates the resources object held by this context. Views inflated afterwards pick
        // up the locale, while text already set on existing views stays as it was.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private boolean isSupportLanguage(String language) {
        return mAllLanguages.containsKey(language);
    }

    /**
     * @param language 语言
     * @return 支持的语言，不支持时返回跟随系统
     */
    public String getSupportLanguage(String language) {
        if (isSupportLanguage(language)) {
            return language;
        }
        return "langChangeFollowSystem";
    }

    /**
     * @param language 语言
     * @return 语言对应的 Locale
     */
    public Locale getLocaleByLanguage(String language) {
        if (isSupportLanguage(language)) {
            return mAllLanguages.get(language);
        }
        // For an unknown key, the default Locale itself is returned if its language matches any
        // entry; for example, default ja_JP matches the "ja" of JAPAN and is returned. Otherwise
        // the follow-system snapshot is returned.
        Locale deLocale = Locale.getDefault();
        Set<String> keySet = mAllLanguages.keySet();
        for (String key : keySet) {
            if (TextUtils.equals(mAllLanguages.get(key).getLanguage(), deLocale.getLanguage())) {
                return deLocale;
            }
        }
        return mAllLanguages.get("langChangeFollowSystem");
    }

    public Context attachBaseContext(Context context, String language) {
        // Below API 24 this method returns the context unchanged.
        if (Build.VERSION.SDK_INT >= 24){
            context = updateResources(context, language);
        }
        return context;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private Context updateResources(Context context, String language) {
        Resources resources = context.getResources();
        Locale locale = getLocaleByLanguage(language);
        Configuration configuration = resources.getConfiguration();
        // Replaces the whole locale list with this single locale. The Configuration returned by
        // getConfiguration is modified in place before the new context is created from it.
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(configuration);
    }

}
