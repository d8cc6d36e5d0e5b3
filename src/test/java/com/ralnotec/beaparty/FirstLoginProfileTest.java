/*
 * Drives a first login through the app's screens and checks the saved profile. A number with no
 * account created beforehand logs in by SMS code and lands on the nickname screen, which refuses
 * an empty nickname. The avatar comes from a picked album picture and then a crop result that the
 * test fakes by writing the output file itself. The confirmed profile is then read back from the
 * backend and the local user store, and finally shown on the main screen's Me tab. Each step feeds
 * the next one's Intent or result, so the order cannot change.
 */
package com.ralnotec.beaparty;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.hyphenate.chat.EMClient;
import com.ralnotec.beaparty.beacon.ui.BeaconGuideActivity;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.security.ui.ChangeNicknameActivity;
import com.ralnotec.beaparty.security.ui.LoginActivity;
import com.ralnotec.beaparty.security.ui.LoginNextActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * Job 4: at the first login the user gives a nickname and an avatar from the album.
 */
public class FirstLoginProfileTest extends AppTest {

    @Test
    public void firstLoginSavesNicknameAndAvatar() throws Exception {
        // Unlike the returning-user login test, no account is made for this number first, so after
        // the code the next Intent is taken as the profile screen.
        LoginNextActivity code = LoginTest.enterPhone(start(LoginActivity.class), "61230003");
        LoginTest.enterSmsCode(code, "61230003");
        // A lambda cannot assign a local variable, so this one-slot array carries the first
        // non-null Intent out of waitUntil.
        Intent[] next = {null};
        waitUntil(() -> (next[0] = nextStarted()) != null);
        ChangeNicknameActivity profile = start(ChangeNicknameActivity.class, next[0]);

        click(profile, R.id.btn_confirm);
        // Confirming before any nickname is typed only yields the empty-nickname toast.
        assertEquals(app().getString(R.string.nick_name_empty_error), lastToast());

        click(profile, R.id.ll_change_icon);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the avatar dialog is the album choice, as the ACTION_PICK check on the next
        // started Intent confirms.
        shadowOf(choice).clickOnItem(1);
        IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The album file has to exist on external storage before its Uri is handed back as the
        // pick result.
        File photo = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/album.png"), Bitmap.CompressFormat.PNG);
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // the crop app writes the cropped picture where it is asked to
        IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No crop app runs here, so the test writes a JPEG under the app's pictures folder, named
        // by the last segment of the EXTRA_OUTPUT Uri the app asked for. The crop result carries
        // no data because the location was given in the request.
        File cropped = picture(new File(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                output.getLastPathSegment()), Bitmap.CompressFormat.JPEG);
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, null);

        type(profile, R.id.nikc_name_edit, "Ann");
        click(profile, R.id.btn_confirm);
        waitUntil(profile::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen is asked to open with 4 under orderOpen in the orderOpenUI bundle.
        assertEquals(4, main.getBundleExtra("orderOpenUI").getInt("orderOpen"));

        User user = UserDao.getInstance().getUser();
        assertEquals(user.getId(), EMClient.getInstance().getCurrentUser());
        // Reads the profile back from the backend with the user's token, so the nickname and
        // headshot are checked where the server stored them and not only in UserDao.
        JSONObject saved = JSON.parseObject(call("GET", ApiConfig.GET_USER_INFO_URL + user.getId(), user.getAccess_token(), null));
        assertEquals("Ann", saved.getString("nickname"));
        assertEquals(user.getHeadshot(), saved.getString("headshot"));
        // The headshot bytes must equal the cropped JPEG exactly, which shows the crop output, not
        // the album PNG, was uploaded.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), image(user.getHeadshot()));

        MainActivity home = MainTest.openMain(main);
        assertEquals(BeaconGuideActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(home, R.id.rb_me);
        ImageView avatar = (ImageView) home.findViewById(R.id.avatar_img);
        // Passes once Glide has put the headshot into the Me tab's avatar view.
        waitUntil(() -> avatar.getDrawable() instanceof GlideDrawable);
    }

    /**
     * Writes a 300x300 solid red bitmap to the file in the given format at quality 90, making
     * parent folders first, and returns the same file.
     */
    private static File picture(File file, Bitmap.CompressFormat format) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
        return file;
    }
}
