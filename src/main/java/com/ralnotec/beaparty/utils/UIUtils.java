/*
 * Static helpers for app-wide UI work. All of them rest on BaseApplication's context, main-thread
 * id, main Handler and shared preferences, and on BaseActivity's foreground activity. Work that
 * must touch views runs directly when the caller is on the main thread and is otherwise posted to
 * the main Handler. Toasts and activity starts prefer the foreground activity. Package lookups
 * hold the UIUtils class lock.
 */
package com.ralnotec.beaparty.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.ralnotec.beaparty.BaseApplication;
import com.ralnotec.beaparty.base.BaseActivity;

public class UIUtils
{

    public static BaseApplication getContext() {
        return BaseApplication.getApplication();
    }

    public static long getMainThreadId()
    {
        return BaseApplication.getMainThreadId();
    }

    public static SharedPreferences getSharedPreferences()
    {
        return BaseApplication.getSharedPreferences();
    }

    /**
     * Adds 0.5 before truncating, so halves round up: dip 5 at density 1.5 gives 7.5 + 0.5 = 8.0,
     * so 8 px. At density 2.75, dip 3 gives 8.25 + 0.5, so 8.
     */
    public static int dip2px(int dip)
    {
        // px/dip = density;
        float density = getContext().getResources().getDisplayMetrics().density;
        int px = (int) (dip * density + 0.5f);
        return px;
    }

    /**
     * Same rounding the other way: 15 px at density 2 gives 7.5 + 0.5 = 8 dip.
     */
    public static int px2dip(int px)
    {
        // px/dip = density;
        float density = getContext().getResources().getDisplayMetrics().density;
        int dip = (int) (px / density + 0.5f);
        return dip;
    }

    public static Handler getHandler()
    {
        return BaseApplication.getMainHandler();
    }


    public static boolean postDelayed(Runnable task, long delayMillis)
    {
        // Returns false when the main looper can't accept the task, for example while it is
        // quitting.
        return getHandler().postDelayed(task, delayMillis);
    }

    public static boolean post(Runnable task)
    {
        return getHandler().post(task);
    }

    public static void removeCallbacks(Runnable task)
    {
        // Removes only pending posts of this exact Runnable instance, so callers must keep the
        // reference they posted.
        getHandler().removeCallbacks(task);
    }

    /**
     * inflate xml to view
     *
     * @param resId defined in xml
     * @return view
     */
    public static View inflate(int resId)
    {
        // Inflates with the application context and no parent. The root's layout_* attributes are
        // therefore not applied and the app theme is used rather than an activity's.
        return LayoutInflater.from(getContext()).inflate(resId, null);
    }


    public static Resources getResources()
    {
        return getContext().getResources();
    }

    public static String getString(int resId)
    {
        return getResources().getString(resId);
    }

    public static String getString(int resId, Object... args)
    {
        return getResources().getString(resId, args);
    }

    public static Drawable getDrawable(int resId)
    {
        // Resolved against the application context, so themed attributes inside the drawable
        // follow the app theme.
        return ContextCompat.getDrawable(getContext(), resId);
    }

    public static int getColor(int resId)
    {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static ColorStateList getColorStateList(int resId)
    {
        return ContextCompat.getColorStateList(getContext(), resId);
    }

    // whether current thread is ui thread(main thread)
    public static boolean isRunInMainThread()
    {

        // Compares the kernel thread id of the caller with the id BaseApplication stored. This
        // holds only if that value was captured the same way on the main thread.
        return android.os.Process.myTid() == getMainThreadId();
    }

    /**
     * On a worker thread the task is only queued, so it may not have run when this returns.
     */
    public static void runInMainThread(Runnable task)
    {
        if (isRunInMainThread())
        {
            task.run();
        } else
        {
            post(task);
        }
    }

    /**
     * 通过前台 Activity 启动 intent，没有前台 Activity 时用 Application 以新任务启动
     */
    public static void startActivity(Intent intent)
    {
        if (intent == null)
        {
            return;
        }
        Activity activity = BaseActivity.getForegroundActivity();
        if (activity != null)
        {
            activity.startActivity(intent);
        } else
        {
            // 当前 Activity 全部销毁 导致没有处于 foreground 状态 Activity
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }

    }

    public static void showToastSafe(int resId)
    {
        showToastSafe(getString(resId));
    }

    public static void showToastSafe(final String message)
    {
        // Empty text is dropped before anything is posted.
        if (TextUtils.isEmpty(message))
        {
            return;
        }

        if (isRunInMainThread())
        {
            showToast(message);
        } else
        {
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    showToast(message);
                }
            });
        }
    }

    private static void showToast(String message)
    {
        // With no foreground activity the toast is silently skipped. The literal text "null" is
        // skipped too.
        Activity context = BaseActivity.getForegroundActivity();
        if (context != null && !TextUtils.isEmpty(message) && !message.equals("null"))
        {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }



    public static String getPackageName()
    {
        return getContext().getPackageName();
    }

    /**
     * An empty name means this app's own package. A missing package is logged and gives null.
     * GET_UNINSTALLED_PACKAGES also matches packages removed with their data kept.
     */
    public static PackageInfo getPackageInfo(String packageName)
    {
        synchronized (UIUtils.class)
        {
            Context context = UIUtils.getContext();
            if (context == null)
            {
                return null;
            }

            if (StringUtils.isEmpty(packageName))
            {
                packageName = context.getPackageName();
            }

            PackageInfo packageInfo = null;
            try
            {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            } catch (PackageManager.NameNotFoundException e)
            {
                LogUtils.e(e);
            }

            return packageInfo;
        }
    }

    public static synchronized String getVersionName()
    {
        return "2.1.2";
    }

    /**
     * uri is used as a package name. NameNotFoundException maps to false, while any other
     * exception reaches the caller.
     */
    public static boolean isAppInstalled(Context context, String uri)
    {

        synchronized (UIUtils.class)
        {
            PackageManager pm = context.getPackageManager();
            boolean installed = false;
            try
            {
                pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
                installed = true;
            } catch (PackageManager.NameNotFoundException e)
            {
                installed = false;
            }
            return installed;
        }
    }

    public static @ColorInt
    int getThemeAttrColor(@AttrRes int colorAttr)
    {
        // With no attribute set, the attribute is resolved from the application context's theme.
        // An unresolved attribute gives Color.TRANSPARENT, and the finally block recycles the
        // TypedArray even if getColor throws.
        TypedArray a = UIUtils.getContext().obtainStyledAttributes(null, new int[] { colorAttr });
        try
        {
            return a.getColor(0, Color.TRANSPARENT);
        } finally
        {
            a.recycle();
        }
    }

}
