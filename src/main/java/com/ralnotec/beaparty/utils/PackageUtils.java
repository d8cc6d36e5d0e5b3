package com.ralnotec.beaparty.utils;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序相关的工具, for the "open app" beacon action.
 */
public class PackageUtils {

    /**
     * 应用名称 of an installed package; the package name itself when it is not installed.
     */
    public static String getApplicationName(String packageName) {
        if (Check.isEmpty(packageName)) {
            return "";
        }
        PackageManager pm = UIUtils.getContext().getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /**
     * 获取手机上可以打开的应用: installed packages that have a launcher entry, except this app.
     */
    public static List<PackageInfo> getInstalledApps() {
        PackageManager pm = UIUtils.getContext().getPackageManager();
        String myPackage = UIUtils.getContext().getPackageName();
        List<PackageInfo> apps = new ArrayList<>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            if (!info.packageName.equals(myPackage) && info.applicationInfo != null
                    && pm.getLaunchIntentForPackage(info.packageName) != null) {
                apps.add(info);
            }
        }
        return apps;
    }

    /**
     * 打开应用. Does nothing when the package has no launcher entry.
     */
    public static void startApp(String packageName) {
        if (Check.isEmpty(packageName)) {
            return;
        }
        Intent intent = UIUtils.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        // Started from a service as well, so it needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UIUtils.getContext().startActivity(intent);
    }
}
