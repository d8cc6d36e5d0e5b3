/**
 * Stand-in for the Baidu auto-update SDK's AppUpdateInfoForInstall: the type only, since no update
 * is ever found.
 */
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
}
