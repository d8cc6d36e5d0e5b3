/*
 * Checks an event's beacon list from both sides, through the event's screens and the server's
 * party record. The creator registers two beacons, publishes an event with one, adds the other on
 * the device picker and reads the event back expecting both. An attendee of an event published
 * with both beacons opens its beacon list and then one beacon's details.
 */
package com.ralnotec.beaparty.parties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.ui.MyDeviceActivity;
import com.ralnotec.beaparty.beacon.ui.MyDeviceDetailsActivity;
import com.ralnotec.beaparty.chats.ui.ShowFindEventBeacon;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.parties.ui.OrdinaryEventInfoActivity;

import org.junit.Test;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Job 34: the creator changes the event's beacons; an attendee sees a treasure hunt's beacons. */
public class EventBeaconsTest extends EventsTestBase {

    /**
     * Both beacons share the uuid and major 10 and differ only in minor and name, so the tests
     * tell them apart by name.
     */
    private static final String GATE = "{\"uuid\":\"FDA50693-A4E2-4FB1-AFCF-C6EB07647825\",\"majorId\":\"10\",\"minorId\":\"1\",\"beaconName\":\"Gate\"}";
    private static final String DOOR = "{\"uuid\":\"FDA50693-A4E2-4FB1-AFCF-C6EB07647825\",\"majorId\":\"10\",\"minorId\":\"2\",\"beaconName\":\"Door\"}";

    @Test
    public void job34CreatorAddsABeaconToTheEvent() throws Exception {
        User me = signIn("61234567");
        // Registers both beacons to the creator's account, so the device picker can offer both.
        call("POST", ApiConfig.BEACON_URL, me.getAccess_token(), "[" + GATE + "," + DOOR + "]");
        // The event starts with Gate only; the extra argument is a JSON fragment beginning with a
        // comma so it can follow the body's other fields.
        String id = party(me.getAccess_token(), "My party", 60, 180, 1, ",\"beacons\":[" + GATE + "]");
        OrdinaryEventInfoActivity info = info(id);
        click(info, R.id.tv_sign_in_beacons);
        MyDeviceActivity devices = sub(info, MyDeviceActivity.class);
        StickyListHeadersListView list = (StickyListHeadersListView) devices.findViewById(R.id.list);
        // Both registered beacons must be listed before one is picked.
        waitUntil(() -> list.getCount() == 2);
        // List order is not relied on: the row named Door is found by name and clicked through the
        // adapter, which also serves as the item click listener.
        for (int i = 0; i < 2; i++) {
            if ("Door".equals(((BeaconInfo) list.getItemAtPosition(i)).beaconName)) {
                ((AdapterView.OnItemClickListener) list.getAdapter()).onItemClick(null, null, i, i);
            }
        }
        click(devices, R.id.ok_btn);
        waitUntil(devices::isFinishing);
        // The picker closes once the change is accepted, and the toast reports success.
        assertEquals(info.getString(R.string.device_bing_success), lastToast());
        back(info, devices);
        // Gate plus the newly added Door makes two beacons on the server.
        JSONArray beacons = JSON.parseObject(call("GET", ApiConfig.PARTY_RELEASE_URL + "/" + id, me.getAccess_token(), null))
                .getJSONArray("beacons");
        assertEquals(2, beacons.size());
    }

    @Test
    public void job34AttendeeSeesTheTreasureHuntBeacons() throws Exception {
        // Another account publishes the event with both beacons; the signed-in user only attends
        // it.
        String id = party(token("61110001"), "Treasure hunt", -10, 180, 7, ",\"beacons\":[" + GATE + "," + DOOR + "]");
        User me = signIn("61234567");
        // Signing up goes through the API, so the detail screen opens with the user already an
        // attendee.
        call("POST", ApiConfig.PARTY_APPLY_URL + id + "/attendees", me.getAccess_token(), "{\"telephone\":\"61234567\"}");
        OrdinaryEventInfoActivity info = info(id);
        assertTrue(shown(info, R.id.tv_sign_in_beacons));
        click(info, R.id.tv_sign_in_beacons);
        // The beacon list is started from the intent the click produced.
        ShowFindEventBeacon beacons = start(ShowFindEventBeacon.class, nextStarted());
        ListView list = (ListView) beacons.findViewById(R.id.list);
        // Both event beacons are listed with no wait.
        assertEquals(2, list.getCount());
        // Clicking a row, here row 1, must open that beacon's details.
        list.performItemClick(null, 1, 1);
        assertEquals(MyDeviceDetailsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
