/*
 * Binds one beacon to another user and one to the signed-in user on the server, ranges three
 * beacons and waits for three rows in the Nearby list. The rows are expected in the order my
 * beacon, the other user's beacon, then an unbound one. Each row is then tapped, and the started
 * intent must name the device details, profile or bind screen.
 */
package com.ralnotec.beaparty.poi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ralnotec.beaparty.MainActivity;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beacon.RangedBeaconTest;
import com.ralnotec.beaparty.beacon.ui.InputDeviceParamterActivity;
import com.ralnotec.beaparty.beacon.ui.MyDeviceDetailsActivity;
import com.ralnotec.beaparty.constant.AppConstant;
import com.ralnotec.beaparty.contacts.ui.BasicInfoActivity;
import com.ralnotec.beaparty.poi.adapter.PoiAdapter;
import com.ralnotec.beaparty.poi.domains.PoiBean;

import org.junit.Test;

/** Job 13: the Nearby tab lists my beacons and the POIs of the beacons around, nearest first. */
public class NearbyTabTest extends RangedBeaconTest {

    @Test
    public void listsWhatIsAroundAndOpensEachItem() throws Exception {
        bindOnServer(token("61240013"), 2, 5, "Theirs");
        bindOnServer(signIn("61230013").getAccess_token(), 1, 13, "Wallet");
        beaconService();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MainActivity main = start(MainActivity.class);
        // The beacons are passed out of order: the pairs 1/13 and 2/5 match the two bound above,
        // and the expected row order follows the signal strength, -59, then -65, then -80.
        range(beacon(3, 1, -80), beacon(1, 13, -59), beacon(2, 5, -65));
        RecyclerView list = main.findViewById(R.id.rv_list);
        PoiAdapter adapter = (PoiAdapter) list.getAdapter();
        waitUntil(() -> adapter.getData().size() == 3);
        assertEquals(PoiBean.PoiType.MY_BEACON, adapter.getData().get(0).getType());
        assertEquals(PoiBean.PoiType.OTHER_BEACON, adapter.getData().get(1).getType());
        assertEquals(PoiBean.PoiType.NONE, adapter.getData().get(2).getType());

        // The helper open() lays the list out before every tap, so the view holders it looks up
        // exist.
        assertEquals(MyDeviceDetailsActivity.class.getName(), open(list, 0).getComponent().getClassName());
        assertEquals(BasicInfoActivity.class.getName(), open(list, 1).getComponent().getClassName());
        Intent bind = open(list, 2);
        assertEquals(InputDeviceParamterActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(6, bind.getIntExtra(AppConstant.MYDEVICE, 0));
    }

    private static Intent open(RecyclerView list, int position) {
        // Without a measure and layout pass, RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null. A 4000-pixel height gives all three
        // rows room.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        return nextStarted();
    }
}
