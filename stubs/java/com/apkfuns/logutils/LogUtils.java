/**
 * Stand-in for apkfuns LogUtils: writes debug and error lines through android.util.Log. A message
 * with arguments is formatted with String.format; a Throwable is logged with its stack trace.
 */
package com.apkfuns.logutils;

import android.util.Log;

public final class LogUtils {

    private static final String DEFAULT_TAG = "LogUtils";

    public static Printer tag(final String tag) {
        return new Printer() {
            @Override
            public void d(String msg, Object... args) {
                Log.d(tag, format(msg, args));
            }
        };
    }

    public static void d(String msg, Object... args) {
        Log.d(DEFAULT_TAG, format(msg, args));
    }

    public static void d(Object o) {
        Log.d(DEFAULT_TAG, toText(o));
    }

    public static void e(Object o) {
        Log.e(DEFAULT_TAG, toText(o));
    }

    static String format(String msg, Object... args) {
        if (msg == null) return "null";
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    private static String toText(Object o) {
        if (o instanceof Throwable) return Log.getStackTraceString((Throwable) o);
        return String.valueOf(o);
    }
}
