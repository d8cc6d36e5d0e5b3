/*
 * Checks three things the phone broadcasts or uploads about itself. First, once Bluetooth turns
 * on, the advertised iBeacon frame must carry the signed-in user's major and minor ids. Second, a
 * beacon that this phone ranges must be reported so that its owner can read the reporter and the
 * position from the backend. Third, the Nearby timer must upload the phone's own location to the
 * user record. The backend tests poll with waitUntil, because uploads finish asynchronously.
 */
package com.ralnotec.beaparty.beacon.actions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnotec.beaparty.MainActivity;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.me.domains.User;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;

/** Jobs 86 to 88: what the phone itself sends out: its beacon, sightings and its position. */
public class PhoneBeaconTest extends ActionTest {

    /** Job 86: Bluetooth comes on and the phone advertises my personal iBeacon. */
    @Test
    public void advertisesMyBeaconWhenBluetoothComesOn() throws Exception {
        User me = signIn("61230086");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Setting the shadow state does not notify receivers by itself, so the state-change
        // broadcast is sent by hand and the looper is idled to deliver it.
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        idle();

        ShadowBluetoothLeAdvertiser advertiser = Shadow.extract(adapter.getBluetoothLeAdvertiser());
        // Reads the manufacturer data stored under key 0x4c from the last advertisement started.
        byte[] frame = advertiser.getLastAdvertisingData().getManufacturerSpecificData().get(0x4c);
        // Bytes 18 and 19 are read as a big-endian number. For example, 0x01 and 0x09 give (1 <<
        // 8) | 9 = 265, which must equal the user's major id as a string.
        assertEquals(me.getBeacon().majorId, String.valueOf((frame[18] & 0xff) << 8 | frame[19] & 0xff));
        assertEquals(me.getBeacon().minorId, String.valueOf((frame[20] & 0xff) << 8 | frame[21] & 0xff));
    }

    /** Job 87: my phone sees another user's beacon and reports where; its owner finds it. */
    @Test
    public void uploadsSightingsOfBeacons() throws Exception {
        // Only a token is fetched for the owner. The owner binds major 1 and minor 9 on the server
        // and is never signed in on this phone.
        String owner = token("61239087");
        bindOnServer(owner, 1, 9, "Bag");
        User me = signIn("61230087");
        placePhone(22.2819, 114.1581);
        // Requests a fix and idles, so a position exists before the sighting that is uploaded with
        // it.
        app().getBdLocationHelper().requestLocation();
        idle();
        beaconService();
        range(beacon(1, 9, -59));

        String lastPlace = ApiConfig.BEACON_LOCATION_URL + "?uuid=" + UUID + "&majorId=1&minorId=9";
        // Polls until the owner's query shows a reporter, because the sighting is uploaded off the
        // main thread.
        waitUntil(() -> call("GET", lastPlace, owner, null).contains("report_user_id"));
        JSONObject report = JSON.parseObject(call("GET", lastPlace, owner, null));
        assertEquals(me.getId(), report.getString("report_user_id"));
        // The phone was placed at 22.2819, which is within the 0.01 tolerance of 22.28.
        assertEquals(22.28, report.getJSONObject("location").getDoubleValue("latitude"), 0.01);
    }

    /** Job 88: signed in, the Nearby tab's timer locates the phone and the position goes up. */
    @Test
    public void tracksAndUploadsMyLocation() throws Exception {
        User me = signIn("61230088");
        placePhone(22.2819, 114.1581);
        // Switches to a controllable clock, so tick(30) can drive the Nearby tab's timer without
        // waiting in real time.
        useTestClock();
        beaconService();
        start(MainActivity.class);
        tick(30);

        String mine = ApiConfig.GET_USER_INFO_URL + me.getId();
        // A latitude of 0 is treated as not yet uploaded, so the poll waits for any non-zero
        // value.
        waitUntil(() -> JSON.parseObject(call("GET", mine, me.getAccess_token(), null)).getJSONObject("location")
                .getDoubleValue("latitude") != 0);
        JSONObject location = JSON.parseObject(call("GET", mine, me.getAccess_token(), null)).getJSONObject("location");
        assertEquals(22.28, location.getDoubleValue("latitude"), 0.01);
        assertEquals(114.16, location.getDoubleValue("longitude"), 0.01);
    }
}
