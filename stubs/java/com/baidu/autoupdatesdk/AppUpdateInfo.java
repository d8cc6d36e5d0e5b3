/**
 * Stand-in for the Baidu auto-update SDK's AppUpdateInfo: a newer version found in the release
 * record. The app only tells it from none, so it carries nothing.
 */
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
}
