/*
 * Static helpers over Android system services: the SDK level, hiding the soft keyboard for the
 * focused view, and checking whether a service class is among the running services. The methods
 * share no state and need no call order.
 */
package com.ralnotec.beaparty.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * 系统相关的工具
 */
public class SystemUtil {

    /**
     * 系统版本号
     */
    public static int getOSVersionSDK() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 隐藏软键盘. Does nothing when no view has focus.
     */
    public static void hideSoftKeyborad(Activity activity) {
        // The keyboard is hidden through the focused view's window token, so with no focus there
        // is no token to pass.
        View view = activity.getCurrentFocus();
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 判断服务是否正在运行
     *
     * @param className the service's class name, e.g. BeaconService.class.getCanonicalName()
     */
    public static boolean isServiceWork(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // The match is exact on the fully qualified class name, so a simple name such as
            // BeaconService never matches.
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
