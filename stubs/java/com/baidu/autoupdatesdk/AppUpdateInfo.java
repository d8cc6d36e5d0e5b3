/** Stand-in for the Baidu auto-update SDK's AppUpdateInfo: the newer version found in the release record. */
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {

    private final int appVersionCode;
    private final String appVersionName;
    private final String appChangeLog;

    AppUpdateInfo(int appVersionCode, String appVersionName, String appChangeLog) {
        this.appVersionCode = appVersionCode;
        this.appVersionName = appVersionName;
        this.appChangeLog = appChangeLog;
    }
}
