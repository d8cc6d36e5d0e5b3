/**
 * Stand-in for the Baidu auto-update SDK's AppUpdateInfoForInstall, a package already downloaded
 * for install: the type only, since the stand-in downloads nothing ahead and always passes null.
 */
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
}
