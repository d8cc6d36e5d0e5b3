/*
 * Covers the Me tab: editing the nickname and avatar, and showing my QR code and my personal
 * beacon's major and minor IDs. openMe binds the beacon service before starting MainActivity and
 * switching to the tab. The avatar flow runs through the edit screen, the image picker and the
 * camera, and each result is handed back with receiveResult in the order those screens would
 * finish. The QR code is checked by decoding the dialog's bitmap with ZXing rather than by
 * comparing pixels.
 */
package com.ralnotec.beaparty.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.ralnotec.beaparty.AppTest;
import com.ralnotec.beaparty.MainActivity;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.me.ui.BasicInfoEditActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Jobs 9 and 10 on the Me tab: edit my profile; my QR code and my personal beacon's IDs.
 */
public class MeTest extends AppTest {

    /** Main with its BeaconService bound, on the Me tab. */
    private static MainActivity openMe() {
        beaconService();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rb_me);
        return main;
    }

    @Test
    public void editMyProfile() throws Exception {
        signIn("61234567");
        MainActivity main = openMe();
        click(main, R.id.avatar_img);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BasicInfoEditActivity.class.getName(), request.intent.getComponent().getClassName());

        BasicInfoEditActivity edit = start(BasicInfoEditActivity.class, request.intent);
        // An empty nickname is refused with a toast before anything is saved.
        type(edit, R.id.nikc_name_edit, "");
        click(edit, R.id.btn_confirm);
        assertEquals(app().getString(R.string.nick_name_empty_error), lastToast());

        // A photo from the picker's camera becomes the avatar, cropped to the picker's output size.
        click(edit, R.id.ll_change_icon);
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        ImageGridActivity picker = start(ImageGridActivity.class, pick.intent);
        ((GridView) picker.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera would write to EXTRA_OUTPUT; the test writes the photo under the app's
        // external Pictures directory with the same last path segment, so the picker finds it when
        // the capture result arrives.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(new File(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                output.getLastPathSegment()))) {
            // A blue JPEG of 300 by 200, so the later 1000 by 1000 check shows the avatar was
            // cropped and scaled, not stored as taken.
            Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.BLUE);
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The picker's own result code and intent are forwarded to the edit screen, as the picker
        // would return them.
        shadowOf(edit).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        type(edit, R.id.nikc_name_edit, "Lina");
        click(edit, R.id.btn_confirm);
        waitUntil(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals("Lina", UserDao.getInstance().getUser().getNickname());
        // image fetches the saved avatar's bytes from the headshot address, which are then decoded
        // to check the size.
        byte[] avatar = image(UserDao.getInstance().getUser().getHeadshot());
        Bitmap saved = BitmapFactory.decodeByteArray(avatar, 0, avatar.length);
        assertEquals(1000, saved.getWidth());
        assertEquals(1000, saved.getHeight());
    }

    @Test
    public void myQrCodeAndBeaconIds() throws Exception {
        User user = signIn("61234567");
        MainActivity main = openMe();
        // The major and minor IDs of the signed-in user's beacon appear as text on the tab.
        assertEquals(user.getBeacon().majorId, ((TextView) main.findViewById(R.id.tv_major)).getText().toString());
        assertEquals(user.getBeacon().minorId, ((TextView) main.findViewById(R.id.tv_minor)).getText().toString());

        click(main, R.id.iv_qr_code);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(user.getNickname(), ((TextView) dialog.findViewById(R.id.qr_dialog_name)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.qr_dialog_image)).getDrawable()).getBitmap();
        // Pixels are copied row by row, with a stride equal to the width, into the int array that
        // RGBLuminanceSource reads; HybridBinarizer turns them black and white for QRCodeReader.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The QR code holds just the user's id.
        assertEquals(user.getId(), text);
    }
}
