/*
 * Finds another user in two ways, by nickname search and by scanning a QR code of the user's id,
 * and checks that each opens a profile with that id. An empty search and a picture with no code
 * are each rejected with a toast. The scan helper loads a picture for the scanner's camera, runs
 * the capture screen to completion and hands its result back to the search screen.
 */
package com.ralnotec.beaparty.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.contacts.ui.AddFriendActivity;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.camera.CameraStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 50 and 51: finding users by nickname and by a QR code. */
public class FindFriendTest extends ContactsTestBase {

    @Test
    public void findUsersByNickname() throws Exception {
        signIn("61000001");
        String bob = otherUser("61000002", "Bobby").getString("id");
        AddFriendActivity screen = start(AddFriendActivity.class);
        click(screen, R.id.ib_search_start);
        // Searching with an empty box shows a toast and no request is made.
        assertEquals(screen.getString(R.string.please_input_nickname), lastToast());

        type(screen, R.id.et_search_friend_input, "bob");
        click(screen, R.id.ib_search_start);
        final ListView results = (ListView) screen.findViewById(R.id.lv_search_result);
        // The lower-case query "bob" is expected to match the nickname "Bobby" as the only result.
        // The results load asynchronously, so the test waits for them.
        waitUntil(() -> results.getCount() == 1);
        shadowOf(results).performItemClick(0);
        assertEquals(bob, nextStarted().getStringExtra("userId"));
    }

    @Test
    public void addFriendByQrCode() throws Exception {
        signIn("61000001");
        String bob = otherUser("61000002", "Bobby").getString("id");
        AddFriendActivity screen = start(AddFriendActivity.class);
        // The code encodes the user id itself, which is what the scan must return.
        BitMatrix qr = new QRCodeWriter().encode(bob, BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        for (int i = 0; i < pixels.length; i++) {
            // Pixels are stored row by row: index i gives x = i % 200 and y = i / 200, so i = 401
            // is x 1, y 2. Set modules become opaque black and all others opaque white.
            pixels[i] = qr.get(i % 200, i / 200) ? 0xFF000000 : 0xFFFFFFFF;
        }
        scan(screen, Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888));
        assertEquals(bob, nextStarted().getStringExtra("userId"));

        // A blank picture holds no code, so the scan is answered with the notice toast instead of
        // a profile.
        scan(screen, Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        assertEquals(screen.getString(R.string.scan_msg_notice), lastToast());
    }

    /** Taps "scan", lets the scanner's camera see the picture and hands its answer back. */
    private static void scan(AddFriendActivity screen, Bitmap picture) {
        // The picture must be set before the capture screen is built, because the camera reads it
        // while the screen sets up.
        CameraStandIn.setPicture(picture);
        click(screen, R.id.tv_scan_code);
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // Running setup to completion lets the capture screen decode the picture and set its
        // result.
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup().get();
        Intent result = shadowOf(capture).getResultIntent();
        shadowOf(screen).receiveResult(request.intent, shadowOf(capture).getResultCode(), result);
        // Runs the queued main-thread work that the returned result triggers, such as the toast or
        // the profile launch.
        idle();
    }
}
