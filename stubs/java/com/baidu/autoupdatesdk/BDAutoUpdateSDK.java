/**
 * Stand-in for the Baidu auto-update SDK: its update server cannot be reached, so a check answers
 * from the release record on the class path (stubs/resources/com/baidu/autoupdatesdk/
 * release.properties). A record version newer than the installed package's versionCode is an
 * update, anything else is none. The answer comes on the main thread after the call returns.
 * uiUpdateAction shows a found update in a plain dialog naming the record's versionName; the
 * download and install need the update server and are left out.
 */
package com.baidu.autoupdatesdk;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.Properties;

public class BDAutoUpdateSDK {

    private static final String RECORD = "/com/baidu/autoupdatesdk/release.properties";

    public static void uiUpdateAction(final Context context, final UICheckUpdateCallback callback) {
        final AppUpdateInfo info = check(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (info == null) {
                    callback.onNoUpdateFound();
                } else {
                    new AlertDialog.Builder(context).setTitle("New version")
                            .setMessage(info.versionName).setPositiveButton(android.R.string.ok, null).show();
                    callback.onCheckComplete();
                }
            }
        });
    }

    public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback) {
        final AppUpdateInfo info = check(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCheckUpdateCallback(info, null);
            }
        });
    }

    /** The record's version when it is newer than the installed one, else null. */
    private static AppUpdateInfo check(Context context) {
        Properties record = new Properties();
        int installed;
        try (InputStream in = BDAutoUpdateSDK.class.getResourceAsStream(RECORD)) {
            record.load(in);
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return Integer.parseInt(record.getProperty("versionCode")) <= installed ? null
                : new AppUpdateInfo(record.getProperty("versionName"));
    }
}
