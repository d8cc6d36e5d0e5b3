/**
 * Stand-in for the Baidu auto-update SDK's AppUpdateInfo: a newer version found in the release
 * record. The app only tells it from none; the stand-in's own dialog shows its versionName.
 */
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {

    final String versionName;

    AppUpdateInfo(String versionName) {
        this.versionName = versionName;
    }
}
