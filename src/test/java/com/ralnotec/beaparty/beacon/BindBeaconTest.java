/*
 * Tests of binding a beacon, plus the config helper that other beacon tests use too. The first
 * test feeds a scan and a ranged beacon to AddNewBeacon, names the beacon on the form it starts,
 * and checks the stored beacon, its two actions and the detail screen that opens. The second
 * submits the form empty and then with a malformed uuid, checking each toast. The third reaches
 * the form through a scanned code and through the nearby list, and follows the guide's add button.
 */
package com.ralnotec.beaparty.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconActionDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconInfoDao;
import com.ralnotec.beaparty.beacon.ui.AddDeviceActivity;
import com.ralnotec.beaparty.beacon.ui.AddNewBeacon;
import com.ralnotec.beaparty.beacon.ui.BeaconGuideActivity;
import com.ralnotec.beaparty.beacon.ui.InputDeviceParamterActivity;
import com.ralnotec.beaparty.beacon.ui.MyDeviceDetailsActivity;
import com.ralnotec.beaparty.beacon.ui.NearByDeviceActivity;
import com.ralnotec.beaparty.constant.AppConstant;

import org.junit.Test;

import beaparty.server.BackendServer;
import we_smart.com.data.BeaconConfig;
import we_smart.com.data.CoreData;
import we_smart.com.data.UniId;

/** Job 68: bind a beacon to my account. */
public class BindBeaconTest extends RangedBeaconTest {

    @Test
    public void bindsTheOneActivatedBeaconNearby() throws Exception {
        signIn("61230068");
        beaconService();
        start(AddNewBeacon.class);
        // The scan supplies a configurable beacon with the same major and minor as the ranged one,
        // so AddNewBeacon starts the form without any tap.
        CoreData.core().deviceManager.onLeScan("C3:00:00:00:01:08", "Bealinks", config(1, 8), -60);
        range(beacon(1, 8, -59));
        Intent form = nextStarted();
        assertEquals(InputDeviceParamterActivity.class.getName(), form.getComponent().getClassName());

        InputDeviceParamterActivity screen = start(InputDeviceParamterActivity.class, form);
        // The uuid comes from the detected beacon and cannot be edited.
        assertFalse(screen.findViewById(R.id.edt_device_uuid).isEnabled());
        type(screen, R.id.edt_device_name, "Bag");
        click(screen, R.id.btn_addDevice);
        // The test waits for the form to close before reading the toast and the next screen.
        waitUntil(() -> screen.isFinishing());
        assertEquals(app().getString(R.string.device_bing_success), lastToast());
        assertEquals(MyDeviceDetailsActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Bag", BeaconInfoDao.getInstance().getBeaconInfoWithUser(UUID, "1", "8").beaconName);
        // Binding stores two actions for this beacon.
        assertEquals(2, BeaconActionDao.getInstance().getBeaconActionsForBeaconType(UUID, "1", "8").size());
    }

    @Test
    public void formRejectsAnInvalidUuid() throws Exception {
        signIn("61230069");
        // The form is opened directly, with no scanned beacon, so every field, including the uuid,
        // is typed by hand.
        Intent intent = new Intent(app(), InputDeviceParamterActivity.class).putExtra(AppConstant.MYDEVICE, 5);
        InputDeviceParamterActivity screen = start(InputDeviceParamterActivity.class, intent);
        // With the name empty, the name check is the one reported. After that, a uuid with an
        // underscore and only two groups fails the format check.
        click(screen, R.id.btn_addDevice);
        assertEquals(app().getString(R.string.beacon_name_not_null), lastToast());
        type(screen, R.id.edt_device_name, "Bag");
        type(screen, R.id.edt_device_uuid, "FDA50693_A4E2");
        type(screen, R.id.edt_device_major, "1");
        type(screen, R.id.edt_device_minor, "9");
        click(screen, R.id.btn_addDevice);
        assertEquals(app().getString(R.string.uuid_format_incorrect), lastToast());
    }

    @Test
    public void orphanScreensLeadToTheBindForm() throws Exception {
        signIn("61230680");
        // The server knows code QR-17 as minor 17 named Umbrella, while the only ranged beacon is
        // minor 18. The code path must prefill from the server's record, and the nearby path must
        // list the ranged beacon.
        BackendServer.addDeviceCode("QR-17", UUID, 1, 17, "Umbrella", "C3:00:00:00:01:11");
        beaconService();
        range(beacon(1, 18, -40));
        AddDeviceActivity add = start(AddDeviceActivity.class);
        click(add, R.id.tv_scan_code_event);
        Intent scan = nextStarted();
        // The scanner's result is injected by hand, with result_type 1 and the code as
        // result_string.
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("result_type", 1).putExtra("result_string", "QR-17"));
        // A one-element array lets the lambda keep the intent it polls for, because a lambda
        // cannot assign a local variable.
        Intent[] form = new Intent[1];
        waitUntil(() -> (form[0] = nextStarted()) != null);
        InputDeviceParamterActivity prefilled = start(InputDeviceParamterActivity.class, form[0]);
        assertEquals("Umbrella", text(prefilled, R.id.edt_device_name));
        assertEquals("17", text(prefilled, R.id.edt_device_minor));

        click(add, R.id.tv_scan_nearby_event);
        NearByDeviceActivity nearby = start(NearByDeviceActivity.class, nextStarted());
        ListView list = nearby.findViewById(R.id.list_view);
        // Only the ranged minor-18 beacon is listed, and clicking it passes that beacon under
        // SIGN_BEACON.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("18", ((BeaconInfo) nextStarted().getSerializableExtra(AppConstant.SIGN_BEACON)).minorId);

        BeaconGuideActivity guide = start(BeaconGuideActivity.class);
        click(guide, R.id.btn_add_beacon);
        assertEquals(AddNewBeacon.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** What a configurable beacon advertises. */
    static BeaconConfig config(int major, int minor) {
        BeaconConfig config = new BeaconConfig();
        config.uuid = new UniId(UUID);
        config.major = major;
        config.minor = minor;
        config.txPower = -59;
        return config;
    }
}
