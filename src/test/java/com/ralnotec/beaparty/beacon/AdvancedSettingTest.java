/*
 * Goes from a beacon's detail screen through calibration to the advanced settings, which open on a
 * long click. The first write fails with the no-nearby toast because no configurable beacon has
 * been scanned yet. After a scan is fed to the device manager, the typed tx power and the chosen
 * spinner positions are written into that scanned device's config, and the returned result
 * finishes the calibration screen.
 */
package com.ralnotec.beaparty.beacon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beacon.ui.AdvancedSettingActivity;
import com.ralnotec.beaparty.beacon.ui.MyDeviceDetailsActivity;
import com.ralnotec.beaparty.beacon.ui.PrepareReviseBeaconActivity;

import org.junit.Test;

import we_smart.com.data.BeaconConfig;
import we_smart.com.data.CoreData;

/** Job 73: the advanced settings write tx power, interval and broadcast power to the beacon. */
public class AdvancedSettingTest extends RangedBeaconTest {

    @Test
    public void writesTheChosenSettings() throws Exception {
        signIn("61230073");
        beaconService();
        range(beacon(1, 7, -59));
        MyDeviceDetailsActivity detail = start(MyDeviceDetailsActivity.class, CalibrateBeaconTest.detailOf(1, 7, "Keys"));
        click(detail, R.id.stv_revise_beacon);
        PrepareReviseBeaconActivity calibrate = start(PrepareReviseBeaconActivity.class, nextStarted());
        calibrate.findViewById(R.id.tv_advanced_settings).performLongClick();
        Intent advanced = nextStarted();
        AdvancedSettingActivity screen = start(AdvancedSettingActivity.class, advanced);
        // The tx field starts from the -59 of the ranged beacon.
        assertEquals("-59", text(screen, R.id.tv_rssi));
        click(screen, R.id.sbtn_config_beacon);
        assertEquals(app().getString(R.string.beacon_no_nearby), lastToast());

        // The fed scan for major 1, minor 7 gives the device manager a device to write to; it is
        // the first entry in getScannedDevices() below.
        CoreData.core().deviceManager.onLeScan("C3:00:00:00:01:07", "Keys", BindBeaconTest.config(1, 7), -60);
        type(screen, R.id.tv_rssi, "-62");
        ((Spinner) screen.findViewById(R.id.spinner_beacon_gap)).setSelection(3);
        ((Spinner) screen.findViewById(R.id.spinner_beacon_brpower)).setSelection(5);
        idle();
        click(screen, R.id.sbtn_config_beacon);
        idle();
        BeaconConfig written = CoreData.core().deviceManager.getScannedDevices().get(0).GetCurrBeaconConfig();
        assertEquals(-62, written.txPower);
        assertEquals(1000, written.gap);
        assertEquals(5, written.Power);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result is handed back to the calibration screen by hand, and RESULT_OK makes it
        // finish.
        shadowOf(calibrate).receiveResult(advanced, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals(true, calibrate.isFinishing());
    }
}
