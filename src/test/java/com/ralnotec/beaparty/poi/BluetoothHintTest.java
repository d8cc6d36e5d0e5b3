/*
 * Starts the main screen with Bluetooth and location switched off and checks that both hints show.
 * Tapping the Bluetooth hint must enable the adapter, and a state broadcast then hides that hint.
 * Once location permissions are granted, tapping the location hint hides it. A STATE_OFF broadcast
 * shows the Bluetooth hint again, and tapping ignore in the notification's expanded view must
 * leave no notifications at all.
 */
package com.ralnotec.beaparty.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.FrameLayout;

import com.ralnotec.beaparty.MainActivity;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beacon.RangedBeaconTest;
import com.ralnotec.beaparty.helper.BluetoothNotificationHelper;

import org.junit.Test;

/** Job 14: the Bluetooth and location hints of the Nearby tab, and the Bluetooth-off notification. */
public class BluetoothHintTest extends RangedBeaconTest {

    @Test
    public void hintsTurnBluetoothOnAndTheNoticeCanBeIgnored() throws Exception {
        signIn("61230014");
        beaconService();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        // Only the Bluetooth permissions are granted at this point; the location permissions are
        // granted later, just before the location hint is tapped.
        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        MainActivity main = start(MainActivity.class);
        View bluetoothHint = main.findViewById(R.id.tv_please_open_bluetooth);
        View gpsHint = main.findViewById(R.id.tv_please_open_gps);
        assertTrue(bluetoothHint.isShown());
        assertTrue(gpsHint.isShown());

        click(main, R.id.tv_please_open_bluetooth);
        assertTrue(adapter.isEnabled());
        // The hint is checked only after this broadcast, so it reflects the state change the app
        // was told about, not the adapter's flag alone.
        stateChanged(BluetoothAdapter.STATE_ON);
        assertEquals(View.GONE, bluetoothHint.getVisibility());

        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        click(main, R.id.tv_please_open_gps);
        assertEquals(View.GONE, gpsHint.getVisibility());

        stateChanged(BluetoothAdapter.STATE_OFF);
        assertTrue(bluetoothHint.isShown());
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(manager).getNotification(BluetoothNotificationHelper.NOTICE_ID);
        // bigContentView holds RemoteViews, so apply() inflates them into a real view under a
        // throwaway FrameLayout, which lets the test click their buttons.
        View bar = notice.bigContentView.apply(app(), new FrameLayout(app()));
        bar.findViewById(R.id.rl_ignore).performClick();
        idle();
        // A size of 0 means no notification of any id remains, not just the Bluetooth one.
        assertEquals(0, shadowOf(manager).size());
    }

    /**
     * Sends ACTION_STATE_CHANGED with EXTRA_STATE and then idles the main looper, so every
     * registered receiver runs before the caller asserts.
     */
    private static void stateChanged(int state) {
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        idle();
    }
}
