/*
 * Robolectric tests of GroupFindEventActivity, the screen that publishes a group find. The pick
 * helper taps a field, checks which screen was started for a result, and delivers a given result
 * to it. The picture picker is answered the same way by hand. After release, the test reads the
 * new group find back from the server, using the id in the intent the screen starts, and compares
 * it with what was entered.
 */
package com.ralnotec.beaparty.groupfinds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.imagepicker.bean.ImageItem;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.SearchLocationActivity;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.ui.MyDeviceActivity;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.constant.AppConstant;
import com.ralnotec.beaparty.groupfinds.ui.GroupFindActivity;
import com.ralnotec.beaparty.groupfinds.ui.GroupFindEventActivity;
import com.ralnotec.beaparty.me.domains.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Job 38: a group find for a lost dog, with its time, place, beacon, description and picture.
 * Without a picture it is not sent.
 */
public class GroupFindCreateTest extends GroupFindTestBase {

    /** The screen opened for a result by a tap on the view, and the result it gives back. */
    private static void pick(Activity screen, int view, String expected, int resultCode, Intent result) {
        // The opened screen must be the expected one before its result is delivered. idle lets the
        // screen finish handling that result.
        click(screen, view);
        IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(expected, opened.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(opened.intent, resultCode, result);
        idle();
    }

    @Test
    public void createWithPlaceBeaconAndPicture() throws Exception {
        User me = signIn("61234567");
        GroupFindEventActivity screen = start(GroupFindEventActivity.class);
        type(screen, R.id.et_title, "Lost dog");
        type(screen, R.id.et_describe, "Brown, answers to Max");
        type(screen, R.id.cet_offer_reward, "200 HKD");
        // The lost-time field opens a dialog, and ok accepts its preset value.
        click(screen, R.id.tv_event_lost_time);
        ok();
        pick(screen, R.id.tv_location, SearchLocationActivity.class.getName(), Activity.RESULT_OK, new Intent()
                .putExtra("address", "Civic Centre").putExtra("latitude", 22.5431).putExtra("longitude", 114.0579));
        // The chosen beacon has minor "3". It goes in a one-element ArrayList under SIGN_BEACON
        // and comes back as minorId "3" in the server's record.
        BeaconInfo tag = new BeaconInfo();
        tag.uuid = UUID;
        tag.majorId = "7";
        tag.minorId = "3";
        tag.beaconName = "Dog tag";
        pick(screen, R.id.tv_binding_beacon, MyDeviceActivity.class.getName(), Activity.RESULT_OK,
                new Intent().putExtra(AppConstant.SIGN_BEACON, new ArrayList<>(Collections.singletonList(tag))));
        // With every other field filled, release is still refused with the upload_one_img toast,
        // because no picture has been picked.
        click(screen, R.id.tv_start_release);
        assertEquals(app().getString(R.string.upload_one_img), lastToast());

        // A real 40×30 PNG is written to the cache directory, so the item's path names an existing
        // image file.
        File picture = new File(app().getCacheDir(), "dog.png");
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
        ImageItem item = new ImageItem();
        item.path = picture.getPath();
        GridView grid = (GridView) screen.findViewById(R.id.gv_imgs);
        grid.performItemClick(null, 0, 0);
        IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // The picker is answered with result code 1004 and the picked items under
        // "extra_result_items".
        shadowOf(screen).receiveResult(picker.intent, 1004, new Intent()
                .putExtra("extra_result_items", new ArrayList<>(Collections.singletonList(item))));
        // One picked picture gives two grid entries, as the assertion expects.
        assertEquals(2, grid.getAdapter().getCount());
        click(screen, R.id.tv_start_release);
        // The screen finishes after a successful release. The activity it started is then checked
        // for the new group find's id and the red-packet flag.
        waitUntil(screen::isFinishing);

        Intent opened = nextStarted();
        assertEquals(GroupFindActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra(GroupFindActivity.EVENT_SHOW_RED_PACKET, false));
        JSONObject created = JSON.parseObject(call("GET", ApiConfig.GROUP_FIND_DETAIL
                + opened.getStringExtra(GroupFindActivity.EVENT_ID), me.getAccess_token(), null));
        assertEquals("Lost dog", created.getString("title"));
        assertEquals("Civic Centre", created.getJSONObject("lose_location").getString("name"));
        assertEquals(1, created.getJSONArray("images").size());
        assertEquals("3", created.getJSONArray("beacons").getJSONObject(0).getString("minorId"));
    }

    /**
     * With six pictures the grid holds six entries and no more. Tapping the last one opens the
     * viewer for a result instead of the picker.
     */
    @Test
    public void sixthPictureOpensInTheViewer() throws Exception {
        signIn("61234567");
        GroupFindEventActivity screen = start(GroupFindEventActivity.class);
        ArrayList<ImageItem> items = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            File picture = new File(app().getCacheDir(), "pet" + i + ".png");
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
            ImageItem item = new ImageItem();
            item.path = picture.getPath();
            items.add(item);
        }
        GridView grid = (GridView) screen.findViewById(R.id.gv_imgs);
        grid.performItemClick(null, 0, 0);
        IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(picker.intent, 1004, new Intent().putExtra("extra_result_items", items));
        idle();
        assertEquals(6, grid.getAdapter().getCount());

        // The viewer receives all six paths under "image_datas", in the same order as the grid's
        // items.
        grid.performItemClick(null, 5, 5);
        Intent viewer = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<String> shown = viewer.getStringArrayListExtra("image_datas");
        assertEquals(6, shown.size());
        assertEquals(grid.getAdapter().getItem(5), shown.get(5));
    }
}
