package com.ralnotec.beaparty.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;

import java.util.Collections;

/**
 * 桌面快捷方式. The shortcut id is its name, so the three methods find the same shortcut.
 */
public class ShortCutManager {

    private static final String ACTION_UNINSTALL_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";

    /**
     * 是否已有快捷方式. Launchers before Android 7.1 cannot be asked, so there it is always false.
     */
    public boolean hasShortcut(Context context, String name) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return false;
        }
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) {
            return false;
        }
        for (ShortcutInfo info : manager.getPinnedShortcuts()) {
            if (name.equals(info.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 删除快捷方式. From Android 7.1 a pinned shortcut can only be disabled by the app.
     */
    public void deleteShortCut(Context context, String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            if (manager != null) {
                manager.disableShortcuts(Collections.singletonList(name));
            }
        } else {
            Intent intent = new Intent(ACTION_UNINSTALL_SHORTCUT);
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, getLaunchIntent(context));
            context.sendBroadcast(intent);
        }
    }

    /**
     * 创建快捷方式 that opens the app's launcher activity. From Android 8 the launcher asks the
     * user first.
     */
    public void creatShortCut(Context context, String name, int iconRes) {
        Intent launchIntent = getLaunchIntent(context);
        if (launchIntent == null || !ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return;
        }
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, name)
                .setShortLabel(name)
                .setIcon(iconRes)
                .setIntent(launchIntent)
                .build();
        ShortcutManagerCompat.requestPinShortcut(context, info, null);
    }

    private Intent getLaunchIntent(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }
}
