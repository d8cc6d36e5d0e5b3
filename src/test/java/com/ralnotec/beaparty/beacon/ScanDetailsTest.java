/*
 * Opens the scan log from a long press on a beacon detail screen and runs three ranging rounds,
 * one of them with no beacon at all. The log is expected to gain one entry per round. It keeps the
 * readings of the detail's beacon (1, 7), gives the empty round an entry of its own, and lets the
 * user stop scrolling with a button whose label changes.
 */
package com.ralnotec.beaparty.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.ui.MyDeviceDetailsActivity;
import com.ralnotec.beaparty.beacon.ui.ScanDetailsActivity;

import org.junit.Test;

/** Job 77: the hidden scan log of one beacon. */
public class ScanDetailsTest extends RangedBeaconTest {

    @Test
    public void logsEachRangingRound() throws Exception {
        signIn("61230077");
        beaconService();
        MyDeviceDetailsActivity detail = start(MyDeviceDetailsActivity.class, CalibrateBeaconTest.detailOf(1, 7, "Keys"));
        detail.findViewById(R.id.tv_test).performLongClick();
        ScanDetailsActivity screen = start(ScanDetailsActivity.class, nextStarted());
        ListView log = screen.findViewById(R.id.lv_result);

        // Minor 8 is in range too, but the log follows only the detail's beacon, minor 7.
        range(beacon(1, 7, -60), beacon(1, 8, -70));
        range(beacon(1, 7, -64));
        range();
        assertEquals(3, log.getAdapter().getCount());
        // The entry of the second round holds both readings of minor 7, each followed by a comma,
        // and has no trace of minor 8's -70.
        assertEquals("-60,-64,", ((BeaconInfo) log.getAdapter().getItem(1)).tenRssi);
        assertTrue(((BeaconInfo) log.getAdapter().getItem(2)).beaconName.startsWith("没有扫描到任何数据"));
        // The button toggles, so after one click its label is the one that turns scrolling back
        // on.
        click(screen, R.id.tv_stop_scroll);
        assertEquals("开始滚动", text(screen, R.id.tv_stop_scroll));
    }
}
