package com.lzy.imagepicker;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Stand-in for ImagePicker's Utils: only getScreenPix.
 */
public class Utils {

    /** The display size of the activity's screen, in pixels. */
    public static DisplayMetrics getScreenPix(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
