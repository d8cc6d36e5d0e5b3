/*
 * A finder user reports my bound beacon, and the location icon on my beacon list then opens the
 * map screen. The same intent is replayed into both map activities, and each one must show the
 * reported address, the finder's masked number and a link to the finder's profile.
 */
package com.ralnotec.beaparty.beacon;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beacon.ui.BaiduMyBeaconLocationActivity;
import com.ralnotec.beaparty.beacon.ui.GoogleMyBeaconLocationActivity;
import com.ralnotec.beaparty.beacon.ui.MyBeaconActivity;
import com.ralnotec.beaparty.contacts.ui.BasicInfoActivity;

import org.junit.Test;

/** Job 71: a beacon out of reach is shown on a map where another user last saw it. */
public class BeaconMapTest extends RangedBeaconTest {

    /**
     * Overload for a bare view, since the inherited click takes a screen and an id; it lets posted
     * work run after the click.
     */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    @Test
    public void showsWhereAnotherUserSawMyBeacon() throws Exception {
        JSONObject finder = otherUser("61240071");
        bindOnServer(signIn("61230071").getAccess_token(), 1, 7, "Keys");
        report(finder.getString("access_token"), 1, 7);
        beaconService();
        MyBeaconActivity mine = start(MyBeaconActivity.class);
        ListView list = mine.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        // Measuring and laying out the list creates its row views, so getChildAt(0) returns the
        // first row rather than null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        click(list.getChildAt(0).findViewById(R.id.iv_location));
        Intent map = nextStarted();
        assertEquals(BaiduMyBeaconLocationActivity.class.getName(), map.getComponent().getClassName());

        for (Class<? extends Activity> variant : new Class[]{BaiduMyBeaconLocationActivity.class, GoogleMyBeaconLocationActivity.class}) {
            // setClass keeps the map intent's extras and swaps only the target activity.
            Activity screen = start(variant, new Intent(map).setClass(app(), variant));
            waitUntil(() -> screen.findViewById(R.id.tv_from) != null);
            assertEquals("Lotus Hill", text(screen, R.id.tv_address));
            // The source line shows only the last four digits of the finder's number, for example
            // "****0071" for 61240071.
            assertEquals(app().getString(R.string.from_content, "****0071"), text(screen, R.id.tv_from));
            click((View) screen.findViewById(R.id.tv_from).getParent());
            Intent profile = nextStarted();
            assertEquals(BasicInfoActivity.class.getName(), profile.getComponent().getClassName());
            assertEquals(finder.getString("id"), profile.getStringExtra("userId"));
        }
    }
}
