/**
 * Stand-in for AutoLayout's AutoUtils: views keep the sizes their layouts give them, so there is
 * nothing to rescale.
 */
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    public static void autoSize(View view) {
    }

    public static void auto(View view) {
    }
}
