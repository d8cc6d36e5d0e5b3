package com.ralnotec.beaparty.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;

/**
 * 通知栏颜色
 */
public class SystemColorUtils {

    /**
     * 通知栏是否是深色, so custom notification layouts can pick a readable text colour. Judged from
     * the system's notification title colour (light text means a dark bar), and from night mode on
     * Android 10 and later.
     */
    public static boolean isDarkNotificationBar(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                return true;
            }
        }
        int style = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? android.R.style.TextAppearance_Material_Notification_Title
                : android.R.style.TextAppearance_StatusBar_EventContent_Title;
        TypedArray a = context.obtainStyledAttributes(style, new int[]{android.R.attr.textColor});
        int titleColor = a.getColor(0, Color.BLACK);
        a.recycle();
        return !isDarkColor(titleColor);
    }

    private static boolean isDarkColor(int color) {
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance < 0.5;
    }
}
