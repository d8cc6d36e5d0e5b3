package com.ralnotec.beaparty.utils;

import android.content.Context;

/**
 * dp 和 px 的转换
 */
public class DisplayUtil {

    /**
     * Rounds to the nearest pixel, like UIUtils.dip2px, e.g. 3dp at density 1.5 gives 5px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
