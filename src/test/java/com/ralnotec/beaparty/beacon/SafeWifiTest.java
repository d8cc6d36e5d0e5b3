/*
 * Adds a configured network "Home" to the phone's Wi-Fi manager, then opens the details of beacon
 * (1, 7) "Keys" and checks that its Wi-Fi section is hidden. From there the Wi-Fi settings screen
 * is opened and Home is switched to safe. A newly started detail screen then shows the section,
 * and after the show toggle it lists one safe network.
 */
package com.ralnotec.beaparty.beacon;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ListView;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beacon.ui.MyDeviceDetailsActivity;
import com.ralnotec.beaparty.beacon.ui.WifiSettingActivity;

import org.junit.Test;

/** Job 76: mark a Wi-Fi network as safe for a beacon; the beacon detail lists it. */
public class SafeWifiTest extends RangedBeaconTest {

    @Test
    public void marksAConfiguredNetworkSafe() throws Exception {
        signIn("61230076");
        WifiConfiguration home = new WifiConfiguration();
        // The SSID is stored in double quotes, the form the Wi-Fi configuration API uses for plain
        // network names.
        home.SSID = "\"Home\"";
        ((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).addNetwork(home);
        beaconService();
        MyDeviceDetailsActivity detail = start(MyDeviceDetailsActivity.class, CalibrateBeaconTest.detailOf(1, 7, "Keys"));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_wifi_content).getVisibility());
        click(detail, R.id.stv_wifi_setting);

        WifiSettingActivity screen = start(WifiSettingActivity.class, nextStarted());
        ListView rows = screen.findViewById(R.id.lv_content);
        // Home is expected at position 1 of the settings list rather than 0.
        View row = rows.getAdapter().getView(1, null, rows);
        // Quotes are stripped before comparing, so the check holds whether or not the row keeps
        // them.
        assertEquals("Home", text(row, R.id.tv_name).replace("\"", ""));
        row.findViewById(R.id.seb_switch).performClick();

        // A second detail screen is started so the section's visibility is read again after the
        // switch was stored.
        MyDeviceDetailsActivity again = start(MyDeviceDetailsActivity.class, CalibrateBeaconTest.detailOf(1, 7, "Keys"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_wifi_content).getVisibility());
        click(again, R.id.stv_show);
        ListView safe = again.findViewById(R.id.lv_wifis);
        assertEquals(1, safe.getAdapter().getCount());
    }
}
