/*
 * Binds "Keys" (minor 1) and "Bag" (minor 2) on the server and opens MyDeviceActivity in each of
 * its modes, chosen by the MYDEVICE extra. Mode 1 shows live distance and opens a beacon's
 * details. Mode 2 returns the ticked beacons under SIGN_BEACON. Mode 3 starts from such a list and
 * asks before leaving with a changed selection. Mode 4 returns the passed action bean filled in
 * from the tapped row. Every mode is expected to show both beacons before any row is tapped.
 */
package com.ralnotec.beaparty.beacon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beacon.domains.BeaconActionBean;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.ui.MyDeviceActivity;
import com.ralnotec.beaparty.beacon.ui.MyDeviceDetailsActivity;
import com.ralnotec.beaparty.constant.AppConstant;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Job 75: pick my beacons in the four modes of MyDeviceActivity. */
public class PickBeaconsTest extends RangedBeaconTest {

    @Test
    public void picksBeaconsInEachMode() throws Exception {
        String me = signIn("61230075").getAccess_token();
        bindOnServer(me, 1, 1, "Keys");
        bindOnServer(me, 1, 2, "Bag");
        beaconService();

        MyDeviceActivity mine = open(1, null);
        range(beacon(1, 1, -59));
        ListView rows = ((StickyListHeadersListView) mine.findViewById(R.id.list)).getWrappedList();
        // Only minor 1 is ranged, so a distance in row 0 shows that row 0 is Keys; this screen
        // prints one decimal, unlike MyBeaconActivity.
        assertEquals(app().getString(R.string.meter_distance_about) + " 1.0m", text(rows.getAdapter().getView(0, null, rows), R.id.tv_distance));
        tap(mine, 0);
        assertEquals(MyDeviceDetailsActivity.class.getName(), nextStarted().getComponent().getClassName());

        MyDeviceActivity select = open(2, null);
        // Row 1 is Bag, which is why the returned list's first entry is expected to be Bag.
        tap(select, 1);
        click(select, R.id.ok_btn);
        List<BeaconInfo> picked = (List<BeaconInfo>) shadowOf(select).getResultIntent().getSerializableExtra(AppConstant.SIGN_BEACON);
        assertEquals("Bag", picked.get(0).beaconName);

        // The previous result is copied into an ArrayList, the type open takes, and passed back in
        // as the already bound selection, so the button starts at a count of 1.
        MyDeviceActivity change = open(3, new ArrayList<>(picked));
        assertEquals(app().getString(R.string.add_device_ok_btn, "1"), text(change, R.id.ok_btn));
        tap(change, 0);
        // After Keys is ticked the selection differs from the one passed in, so back brings up the
        // confirm dialog instead of leaving.
        change.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(app().getString(R.string.binding_beacon_or_not), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // A second tap on row 0 unticks Keys and restores the passed selection; back then ends the
        // screen with RESULT_OK.
        tap(change, 0);
        change.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());

        BeaconActionBean action = new BeaconActionBean();
        // Mode 4 is started directly rather than through open, since it carries an action bean
        // instead of a bound list.
        MyDeviceActivity forAction = start(MyDeviceActivity.class, new Intent(app(), MyDeviceActivity.class)
                .putExtra(AppConstant.MYDEVICE, 4).putExtra("actionData", action));
        waitUntil(() -> rowCount(forAction) == 2);
        tap(forAction, 1);
        BeaconActionBean chosen = (BeaconActionBean) shadowOf(forAction).getResultIntent().getSerializableExtra("actionData");
        // The bean comes back with the tapped row's minor, as the string "2" for Bag.
        assertEquals("2", chosen.getBeaconMinor());
    }

    /**
     * Starts the screen in the given mode, adding the bound list only when one is given, and
     * returns only after both server beacons are listed, so callers can tap rows 0 and 1 straight
     * away.
     */
    private static MyDeviceActivity open(int mode, ArrayList<BeaconInfo> bound) throws Exception {
        Intent intent = new Intent(app(), MyDeviceActivity.class).putExtra(AppConstant.MYDEVICE, mode);
        if (bound != null) {
            intent.putExtra(AppConstant.SIGN_BEACON, bound);
        }
        MyDeviceActivity screen = start(MyDeviceActivity.class, parcel(intent));
        waitUntil(() -> rowCount(screen) == 2);
        return screen;
    }

    private static int rowCount(MyDeviceActivity screen) {
        return ((StickyListHeadersListView) screen.findViewById(R.id.list)).getAdapter().getCount();
    }

    private static void tap(MyDeviceActivity screen, int position) {
        ListView rows = ((StickyListHeadersListView) screen.findViewById(R.id.list)).getWrappedList();
        // The click is sent to the list wrapped inside the sticky-header view, with the row's
        // position used as its id too; idle runs what the click queued.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        idle();
    }
}
