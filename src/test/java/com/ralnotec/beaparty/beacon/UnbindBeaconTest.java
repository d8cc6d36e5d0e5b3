/*
 * Binds two beacons on the server, opens my beacons and moves to the delete screen from its delete
 * icon. The test confirms with nothing ticked and expects a toast, then ticks the first row and
 * confirms again. After that it checks the success toast, the list after the result is handed
 * back, the local store and the server, which all hold one beacon and not the deleted one.
 */
package com.ralnotec.beaparty.beacon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconInfoDao;
import com.ralnotec.beaparty.beacon.ui.DeleteDeviceActivity;
import com.ralnotec.beaparty.beacon.ui.MyBeaconActivity;
import com.ralnotec.beaparty.constant.ApiConfig;

import org.junit.Test;

/** Job 69: unbind beacons from my beacons list. */
public class UnbindBeaconTest extends RangedBeaconTest {

    @Test
    public void unbindsTheTickedBeacon() throws Exception {
        String me = signIn("61230690").getAccess_token();
        bindOnServer(me, 1, 1, "Keys");
        bindOnServer(me, 1, 2, "Bag");
        beaconService();
        MyBeaconActivity mine = start(MyBeaconActivity.class);
        ListView list = mine.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        click(mine, R.id.iv_device_delete);
        Intent delete = nextStarted();
        DeleteDeviceActivity screen = start(DeleteDeviceActivity.class, delete);
        // With nothing ticked, confirming only shows a toast and the screen stays open.
        click(screen, R.id.ok_btn);
        assertEquals("请选择设备", lastToast());

        ListView rows = screen.findViewById(R.id.list_view);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertEquals(app().getString(R.string.add_device_ok_btn, "1"), text(screen, R.id.ok_btn));
        // The row's name is saved before deleting, so the server check below can look for its
        // absence.
        String gone = ((com.ralnotec.beaparty.beacon.domains.BeaconInfo) rows.getAdapter().getItem(0)).beaconName;
        click(screen, R.id.ok_btn);
        // The deletion completes asynchronously, and the screen finishes only afterwards.
        waitUntil(screen::isFinishing);
        assertEquals(app().getString(R.string.device_delete_success), lastToast());
        // Robolectric does not pass a finished screen's result back on its own, so the delete
        // screen's result is handed to the list screen, which then shows one row.
        shadowOf(mine).receiveResult(delete, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals(1, list.getAdapter().getCount());
        // Beacon type 0 is the one the remaining local records are counted by; one must be left.
        assertEquals(1, BeaconInfoDao.getInstance().quryBeaconInfoAllByBeaconType(0).size());
        assertEquals(1, JSON.parseArray(call("GET", ApiConfig.BEACON_URL, me, null)).size());
        assertEquals(false, JSON.parseArray(call("GET", ApiConfig.BEACON_URL, me, null)).toString().contains(gone));
    }
}
