package com.ralnotec.beaparty.groupfinds;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralnotec.beaparty.beacon.RangedBeaconTest;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.groupfinds.ui.GroupFindActivity;

import org.junit.After;

import beaparty.server.Billing;

/**
 * Helpers of the group-find and money job tests: other users act over plain HTTP with their own
 * session token; the group finds' beacons are ranged as in the beacon tests.
 */
public abstract class GroupFindTestBase extends RangedBeaconTest {

    /** The payment service outlives the test's Application. */
    @After
    public void unpaid() {
        Billing.setPaid(false);
    }

    /** A group find of the token's user, lost at the Shenzhen civic centre, with beacon (7, minor); its id. */
    public static String groupFind(String token, String title, int minor) throws Exception {
        return JSON.parseObject(call("POST", ApiConfig.BEAPARTY_PUBLISH_URL, token, "{\"title\":\"" + title
                + "\",\"description\":\"Grey, with a red collar\",\"reward\":\"100 HKD\",\"lose_time\":1700000000,"
                + "\"lose_location\":{\"latitude\":22.5431,\"longitude\":114.0579,\"name\":\"Civic Centre\"},"
                + "\"beacons\":[{\"uuid\":\"" + UUID + "\",\"majorId\":\"7\",\"minorId\":\"" + minor
                + "\",\"beaconName\":\"Tag " + minor + "\"}]}")).getString("id");
    }

    /** The token's user pays a red packet of the amount, in count parts, into the group find. */
    public static void redPacket(String token, String id, int amount, int count) throws Exception {
        Billing.setPaid(true);
        call("POST", ApiConfig.PAY_BALANCE_URL.replace("{id}", id), token, "{\"total_amount\":" + amount + ",\"total_count\":" + count + "}");
        Billing.setPaid(false);
    }

    /** The token's user signs up to search for the group find. */
    public static void join(String token, String id, String telephone) throws Exception {
        call("POST", ApiConfig.GROUP_FIND_APPLY + id + "/attendees", token, "{\"telephone\":\"" + telephone + "\"}");
    }

    /** Opens a group find by its id, as a notification or a chat card does, and waits for its details. */
    public static GroupFindActivity open(String id) throws Exception {
        final GroupFindActivity screen = start(GroupFindActivity.class,
                new Intent(app(), GroupFindActivity.class).putExtra(GroupFindActivity.EVENT_ID, id));
        waitUntil(() -> shown(screen, R.id.rl_group));
        return screen;
    }

    /** Taps an entry of the group find's "more" menu. */
    public static void menu(GroupFindActivity screen, int entry) {
        click(screen, R.id.iv_more);
        ViewGroup items = (ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.group_find_pop_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(app().getString(entry))) {
                items.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + app().getString(entry));
    }

    /** A list's row at the position, laid out as the screen would draw it. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
