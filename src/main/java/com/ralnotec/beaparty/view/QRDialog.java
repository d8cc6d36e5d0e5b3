package com.ralnotec.beaparty.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.utils.BitmapUtil;

/**
 * Dialog with the user's QR code, shown as soon as it is built. The code holds the user's id.
 * Tapping outside closes it.
 */
public class QRDialog {

    public QRDialog(Activity activity, User user) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = View.inflate(activity, R.layout.view_qr_dialog, null);
        dialog.setContentView(content);
        // The rounded white box is drawn by the layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(true);

        ((TextView) content.findViewById(R.id.qr_dialog_name)).setText(user.getNickname());
        // 220dp square. createQRImage gives null for an empty id, which leaves the image empty.
        int size = (int) (220 * activity.getResources().getDisplayMetrics().density);
        ((ImageView) content.findViewById(R.id.qr_dialog_image)).setImageBitmap(BitmapUtil.createQRImage(user.getId(), size, size));
        dialog.show();
    }
}
