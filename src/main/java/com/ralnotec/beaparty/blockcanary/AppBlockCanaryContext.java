/*
 * Supplies BlockCanary's settings for this app: a qualifier built from the installed package's
 * version and a fixed channel, this app's package as both the concerned and whitelisted package, a
 * 500 ms block threshold, and fixed values for the rest. BlockCanary calls these overrides itself;
 * nothing here keeps state between calls.
 */
package com.ralnotec.beaparty.blockcanary;

import android.content.pm.PackageInfo;

import com.github.moduth.blockcanary.BlockCanaryContext;
import com.ralnotec.beaparty.utils.UIUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 阻塞监控需要的一些配置信息参数
 */
public class AppBlockCanaryContext extends BlockCanaryContext {
    private static final String TAG = "AppContext";

    @Override
    public String provideQualifier() {
        PackageInfo info = UIUtils.getPackageInfo(UIUtils.getContext().getPackageName());
        //渠道区分
        String channel = "YYB";
        // With versionCode 5 and versionName "2.1" the qualifier is "5_2.1_YYB".
        return info.versionCode + "_" + info.versionName + "_" + channel;
    }

    @Override
    public List<String> concernPackages() {
        // A new list is built on each call, so callers never share one instance.
        List<String> sConcernPackage = new LinkedList<>();
        sConcernPackage.add("com.ralnotec.beaparty");
        return sConcernPackage;
    }

    @Override
    public List<String> provideWhiteList() {
        // Adds to the list the parent returns rather than replacing it, so the parent's entries
        // are kept.
        List<String> sWhiteList = super.provideWhiteList();
        sWhiteList.add("com.ralnotec.beaparty");
        return sWhiteList;
    }

    @Override
    public boolean stopWhenDebugging() {
        return true;
    }

    @Override
    public String provideNetworkType() {
        return "4G";
    }

    @Override
    public int provideMonitorDuration() {
        return 9999;
    }

    @Override
    public int provideBlockThreshold() {
        // 阻塞阈值，超过500ms认为可疑似卡顿
        return 500;
    }

    @Override
    public boolean displayNotification() {
        return false;
    }

    @Override
    public String provideUid() {
        return "87224330";
    }
}
