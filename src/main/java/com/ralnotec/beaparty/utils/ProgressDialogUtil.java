package com.ralnotec.beaparty.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * 等待对话框. init only builds the dialog; show and dismiss accept null and a dialog whose
 * activity is already finishing, because callbacks often arrive after the screen is gone.
 */
public class ProgressDialogUtil {

    /**
     * Not cancelable by the back key.
     */
    public static ProgressDialog init(Context context, String title, String message) {
        return init(context, title, message, false);
    }

    public static ProgressDialog init(Context context, String title, String message, boolean cancelable) {
        return init(context, title, message, cancelable, false);
    }

    public static ProgressDialog init(Context context, String title, String message, boolean cancelable,
                                      boolean canceledOnTouchOutside) {
        ProgressDialog dialog = new ProgressDialog(context);
        if (title != null) {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    public static void show(ProgressDialog dialog) {
        if (dialog == null || dialog.isShowing() || isOwnerFinishing(dialog)) {
            return;
        }
        dialog.show();
    }

    public static void dismiss(ProgressDialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // The window was already detached together with its activity.
            e.printStackTrace();
        }
    }

    private static boolean isOwnerFinishing(ProgressDialog dialog) {
        // The dialog's context is a theme wrapper around the activity that built it.
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && ((Activity) context).isFinishing();
    }
}
