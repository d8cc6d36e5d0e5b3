/** Stand-in for the Baidu auto-update SDK's UICheckUpdateCallback: the outcome of a check with UI. */
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {

    void onNoUpdateFound();

    void onCheckComplete();
}
