/*
 * Opens calibration from a beacon's detail screen, starts it, feeds a scan and 15 ranged readings,
 * and checks both the config written to the scanned device and the distance on the result screen.
 * detailOf builds the detail intent the way the beacon list does, and the advanced-settings test
 * reuses it.
 */
package com.ralnotec.beaparty.beacon;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.ui.MyDeviceDetailsActivity;
import com.ralnotec.beaparty.beacon.ui.PrepareReviseBeaconActivity;
import com.ralnotec.beaparty.beacon.ui.PrepareReviseDetailsActivity;

import org.junit.Test;

import we_smart.com.data.BeaconConfig;
import we_smart.com.data.CoreData;

/** Job 72: calibrate a beacon: 15 ranged samples are averaged and written as its measured power. */
public class CalibrateBeaconTest extends RangedBeaconTest {

    @Test
    public void writesTheAverageRssiAsMeasuredPower() throws Exception {
        signIn("61230072");
        beaconService();
        MyDeviceDetailsActivity detail = start(MyDeviceDetailsActivity.class, detailOf(1, 7, "Keys"));
        click(detail, R.id.stv_revise_beacon);
        PrepareReviseBeaconActivity screen = start(PrepareReviseBeaconActivity.class, nextStarted());
        click(screen, R.id.angry_btn);
        CoreData.core().deviceManager.onLeScan("C3:00:00:00:01:07", "Keys", BindBeaconTest.config(1, 7), -60);
        for (int i = 0; i < 15; i++) {
            // The readings cycle through -58, -60 and -62, five times each, which averages to -60,
            // the expected txPower.
            range(beacon(1, 7, -58 - 2 * (i % 3)));
        }
        idle();
        Intent done = nextStarted();
        assertEquals(PrepareReviseDetailsActivity.class.getName(), done.getComponent().getClassName());
        BeaconConfig written = CoreData.core().deviceManager.getScannedDevices().get(0).GetCurrBeaconConfig();
        assertEquals(-60, written.txPower);
        assertEquals(200, written.gap);
        // The gap of 200 and the Power of 3 are not chosen in this test; calibration writes them
        // alongside the measured power.
        assertEquals(3, written.Power);

        PrepareReviseDetailsActivity result = start(PrepareReviseDetailsActivity.class, done);
        range(beacon(1, 7, -59));
        // With -60 written as the measured power, a -59 reading shows as "1.0".
        assertEquals("1.0", text(result, R.id.tv_distance));
    }

    /** The detail screen of one of my beacons, as the beacon list opens it. */
    static Intent detailOf(int major, int minor, String name) {
        BeaconInfo beacon = new BeaconInfo(UUID, String.valueOf(major), String.valueOf(minor));
        beacon.beaconName = name;
        beacon.distance = "-1";
        // The cast selects the Serializable putExtra overload, and the screen's beacon is read
        // back with getSerializableExtra, as MainTest does.
        return new Intent(app(), MyDeviceDetailsActivity.class).putExtra(MyDeviceDetailsActivity.BEACONINFO, (java.io.Serializable) beacon);
    }
}
