/**
 * Stand-in for the Baidu auto-update SDK's CPCheckUpdateCallback: both arguments null means no
 * newer version.
 */
package com.baidu.autoupdatesdk;

public interface CPCheckUpdateCallback {

    void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall);
}
