/*
 * Checks that the "gone" factor chosen on the bind-parameter screen controls how many silent scan
 * cycles a cached beacon survives. The beacon is ranged once and then missed twice, and it still
 * stays in the service's cache. The range bar is then tapped at its right end, which stores factor
 * 6 in AppSp, and after that a single silent cycle empties the cache.
 */
package com.ralnotec.beaparty.beacon;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beacon.service.BeaconService;
import com.ralnotec.beaparty.beacon.ui.InputDeviceParamterActivity;
import com.ralnotec.beaparty.constant.AppConstant;
import com.ralnotec.beaparty.sp.AppSp;

import org.junit.Test;

/** Job 78: the "gone" sensitivity on the bind screen decides how soon a silent beacon is gone. */
public class GoneSensitivityTest extends RangedBeaconTest {

    @Test
    public void highestSensitivityDropsASilentBeaconAtOnce() throws Exception {
        signIn("61230078");
        BeaconService service = beaconService();
        range(beacon(1, 7, -59));
        // Two cycles without the beacon are not enough to drop it at the factor in force before
        // the bar is touched.
        range();
        range();
        assertEquals(1, service.getCacheBeacons().size());

        InputDeviceParamterActivity screen = start(InputDeviceParamterActivity.class,
                new Intent(app(), InputDeviceParamterActivity.class).putExtra(AppConstant.MYDEVICE, 6));
        View bar = screen.findViewById(R.id.rangebar);
        // A touch at the bar's full width lands on its last tick, which the next line expects to
        // be saved as 6.
        drag(bar, bar.getWidth());
        assertEquals(6, AppSp.getInstance(app()).getGoneFactor());
        range();
        assertEquals(0, service.getCacheBeacons().size());
    }

    /**
     * Sends a down and an up event at the same x, at half the bar's height, with no move in
     * between, so the bar sees a tap at that spot; idle then runs the main-thread work the tap
     * queued.
     */
    private static void drag(View bar, float x) {
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        idle();
    }
}
