/*
 * Binds a beacon on the server, ranges it and opens its detail screen from my beacon list,
 * checking distance and battery as new readings arrive. Before the detail opens, a local location
 * record carrying the current time and a phone position are set. The test then polls the backend
 * until a location with a latitude is uploaded, and expects the screen and the stored record both
 * to show that place name and roughly that latitude.
 */
package com.ralnotec.beaparty.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.domains.BeaconLocation;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconLocationDao;
import com.ralnotec.beaparty.beacon.ui.MyBeaconActivity;
import com.ralnotec.beaparty.beacon.ui.MyDeviceDetailsActivity;
import com.ralnotec.beaparty.constant.ApiConfig;

import org.junit.Test;

/** Job 70: the beacon detail with live distance, battery and the place where the beacon is now. */
public class BeaconDetailTest extends RangedBeaconTest {

    @Test
    public void showsDistanceAndReportsWhereTheBeaconIs() throws Exception {
        String me = signIn("61230070").getAccess_token();
        bindOnServer(me, 1, 7, "Keys");
        beaconService();
        range(beacon(1, 7, -59));
        MyBeaconActivity mine = start(MyBeaconActivity.class);
        ListView list = mine.findViewById(R.id.list_view);
        // The list fills in later, so the click waits until the one bound beacon is listed.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = nextStarted();
        assertEquals(MyDeviceDetailsActivity.class.getName(), detail.getComponent().getClassName());

        BeaconLocation earlier = new BeaconLocation();
        earlier.setUuid(UUID);
        earlier.setMajorId("1");
        earlier.setMinorId("7");
        // The time is in whole seconds. The record exists before the screen opens so that the
        // uploaded place updates this record, as the assertion message below states.
        earlier.setTime((int) (System.currentTimeMillis() / 1000));
        BeaconLocationDao.getInstance().create(earlier);
        placePhone(22.5431, 114.0579);
        MyDeviceDetailsActivity screen = start(MyDeviceDetailsActivity.class, detail);
        assertEquals("Keys", text(screen, R.id.tv_device_name));
        // A reading of -59 shows as 1m; after the -75 reading below, the shown distance becomes
        // 2.8m.
        assertEquals("1m", text(screen, R.id.tv_distance));
        // A single range call carries both a battery frame and a new signal reading.
        range(battery(1, 7, 80), beacon(1, 7, -75));
        assertEquals("2.8m", text(screen, R.id.tv_distance));
        assertEquals("80%", text(screen, R.id.tv_battery));

        String where = ApiConfig.BEACON_LOCATION_URL + "?uuid=" + UUID + "&majorId=1&minorId=7";
        waitUntil(() -> call("GET", where, me, null).contains("latitude"));
        String place = JSON.parseObject(call("GET", where, me, null)).getJSONObject("location").getString("name");
        assertTrue(place.length() > 0);
        assertEquals(place, text(screen, R.id.tv_beacon_location));
        BeaconLocation stored = BeaconLocationDao.getInstance().getBeaconLocationWithBeacon(new BeaconInfo(UUID, "1", "7"));
        assertEquals("the earlier record takes the uploaded place", place, stored.getName());
        // The 0.1 tolerance lets the stored latitude differ slightly from the 22.5431 given to
        // placePhone.
        assertEquals(22.5431, stored.getLatitude(), 0.1);
    }
}
