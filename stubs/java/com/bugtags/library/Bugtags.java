/**
 * Stand-in for the Bugtags telemetry SDK: nothing is sent anywhere; each report is written to the
 * log under the tag "Bugtags".
 */
package com.bugtags.library;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;

public class Bugtags {

    private static final String TAG = "Bugtags";

    public static void onResume(Activity activity) {
        Log.v(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.v(TAG, "pause " + activity.getClass().getSimpleName());
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void sendException(Throwable t) {
        Log.w(TAG, "exception", t);
    }

    public static void setUserData(String key, String value) {
        Log.i(TAG, "user data " + key + "=" + value);
    }

    public static void removeAllUserData() {
        Log.i(TAG, "user data removed");
    }
}
