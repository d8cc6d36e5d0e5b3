/*
 * Opens my beacons with no beacon bound and checks the empty state and its button, which starts
 * the add-beacon screen. It then binds "Keys" on the server, ranges it, pulls to refresh, and
 * checks the row's name and distance, first at 1 m and then after a weaker reading.
 */
package com.ralnotec.beaparty.beacon;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beacon.ui.AddNewBeacon;
import com.ralnotec.beaparty.beacon.ui.MyBeaconActivity;
import com.ralnotec.beaparty.me.domains.User;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;

/** Job 67: my beacons with live distance; empty, the list offers to bind one. */
public class MyBeaconTest extends RangedBeaconTest {

    @Test
    public void listsMyBeaconsWithLiveDistance() throws Exception {
        User me = signIn("61230067");
        beaconService();
        MyBeaconActivity screen = start(MyBeaconActivity.class);
        // The list loads asynchronously, so the empty button is waited for rather than checked at
        // once.
        waitUntil(() -> screen.findViewById(R.id.btn_empty).isShown());
        assertEquals(app().getString(R.string.no_binding_beacon), text(screen, R.id.tv_empty_des));
        click(screen, R.id.btn_empty);
        assertEquals(AddNewBeacon.class.getName(), nextStarted().getComponent().getClassName());

        bindOnServer(me.getAccess_token(), 1, 7, "Keys");
        range(beacon(1, 7, -59));
        // Binding on the server alone does not change the screen; a pull from the top reloads the
        // list.
        screen.onRefresh(SwipyRefreshLayoutDirection.TOP);
        ListView list = screen.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Keys", text(row, R.id.tv_device_name));
        // An rssi of -59 equals the tx power of -59 that RangedBeaconTest gives every beacon, so
        // the distance reads about 1 m; this screen prints it without a decimal.
        assertEquals(app().getString(R.string.meter_distance_about) + " 1m", text(row, R.id.tv_distance));

        // A reading 16 dB below the tx power, -75 against -59, is expected to read 2.8 m. The row
        // is rebuilt from the adapter without a refresh, so the new distance comes from the
        // ranging alone.
        range(beacon(1, 7, -75));
        row = list.getAdapter().getView(0, null, list);
        assertEquals(app().getString(R.string.meter_distance_about) + " 2.8m", text(row, R.id.tv_distance));
    }
}
