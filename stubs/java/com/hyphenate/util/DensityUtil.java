package com.hyphenate.util;

import android.content.Context;

/**
 * Stand-in for the IM SDK's DensityUtil: dp to pixels on the device's screen density.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
