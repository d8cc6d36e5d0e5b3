/*
 * Walks the add-device flow from the add screen, through the list of connectable beacons, to the
 * config screen, where name, major and minor are typed and written to the device. Each screen is
 * started from the intent the previous one asked for via nextStarted, so the steps only work in
 * this order. After writing, the test checks the config held by the scanned device, waits for the
 * local bind record and the server's list, and expects the calibration screen to be started last.
 */
package com.ralnotec.beaparty.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconInfoDao;
import com.ralnotec.beaparty.beacon.ui.AddDeviceActivity;
import com.ralnotec.beaparty.beacon.ui.ConfigBeaconActivity;
import com.ralnotec.beaparty.beacon.ui.PrepareReviseBeaconActivity;
import com.ralnotec.beaparty.beacon.ui.SelectBealinksBeaconActivity;
import com.ralnotec.beaparty.constant.ApiConfig;

import org.junit.Test;

import we_smart.com.data.BeaconConfig;
import we_smart.com.data.CoreData;

/** Job 74: configure a connectable beacon with new ids and bind it. */
public class ConfigBeaconTest extends RangedBeaconTest {

    @Test
    public void writesNewIdsThenBindsAndOffersCalibration() throws Exception {
        String me = signIn("61230074").getAccess_token();
        beaconService();
        AddDeviceActivity add = start(AddDeviceActivity.class);
        click(add, R.id.tv_connect_bealinks_beacon);
        SelectBealinksBeaconActivity select = start(SelectBealinksBeaconActivity.class, nextStarted());
        // One scan result is injected into the device manager, so the select screen counts exactly
        // one beacon; its minor 19641 is what the config screen shows before any editing.
        CoreData.core().deviceManager.onLeScan("C3:00:00:27:11:4C", "Beacon", BindBeaconTest.config(10001, 19641), -60);
        idle();
        assertEquals("1", text(select, R.id.tv_num));
        ListView devices = select.findViewById(R.id.lv_beacons);
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);

        ConfigBeaconActivity screen = start(ConfigBeaconActivity.class, nextStarted());
        assertEquals("19641", text(screen, R.id.edt_device_minor));
        type(screen, R.id.edt_device_name, "Bike");
        type(screen, R.id.edt_device_major, "1");
        type(screen, R.id.edt_device_minor, "9");
        // The write runs off the click; idle lets queued main-thread work finish before the
        // device's config is read back.
        click(screen, R.id.sbtn_config_beacon);
        idle();
        BeaconConfig written = CoreData.core().deviceManager.getScannedDevices().get(0).GetCurrBeaconConfig();
        assertEquals(9, written.minor);
        // Only name, major and minor were typed, so the period must keep the value the scanned
        // config already had.
        assertEquals("the untouched period stays 400 ms", 400, written.gap);
        ok();
        // Major and minor are looked up as the strings "1" and "9", the same values typed above;
        // the record appears asynchronously, hence the wait.
        waitUntil(() -> BeaconInfoDao.getInstance().getBeaconInfoWithUser(UUID, "1", "9") != null);
        assertTrue(JSON.parseArray(call("GET", ApiConfig.BEACON_URL, me, null)).toString().contains("Bike"));
        ok();
        Intent calibrate = nextStarted();
        assertEquals(PrepareReviseBeaconActivity.class.getName(), calibrate.getComponent().getClassName());
    }
}
