/*
 * Checks the main screen's tab bar and the way it routes a notification to another screen.
 * openMain sets up the beacon service, starts MainActivity and lets pending work run. The tab test
 * clicks each tab in turn and requires exactly one visible fragment of the matching class. The
 * routing test stores one beacon, then puts a Bundle with an order number and its data under the
 * orderOpenUI extra and reads the intent the main screen starts.
 */
package com.ralnotec.beaparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconInfoDao;
import com.ralnotec.beaparty.beacon.ui.MyDeviceDetailsActivity;
import com.ralnotec.beaparty.beaprty.ui.BeaPartyFragment;
import com.ralnotec.beaparty.contacts.ui.BasicInfoActivity;
import com.ralnotec.beaparty.contacts.ui.ContactListFragment;
import com.ralnotec.beaparty.contacts.ui.ConversationListFragment;
import com.ralnotec.beaparty.groupfinds.ui.GroupFindActivity;
import com.ralnotec.beaparty.me.ui.MeFragment;
import com.ralnotec.beaparty.poi.ui.PoiFragment;

import org.junit.Test;

/**
 * The main screen: its five tabs, and the screens a notification's orderOpenUI names.
 */
public class MainTest extends AppTest {

    /** The main screen, with BeaconService bound to it as Android binds it. */
    static MainActivity openMain(Intent intent) {
        // Set up before the activity starts, because the tab test expects getBeaconService() to be
        // non-null straight after opening.
        beaconService();
        MainActivity main = start(MainActivity.class, intent);
        idle();
        return main;
    }

    static MainActivity openMain() {
        return openMain(new Intent(app(), MainActivity.class));
    }

    @Test
    public void mainShowsItsFiveTabs() throws Exception {
        signIn("61234567");
        MainActivity main = openMain();
        assertNotNull(main.getBeaconService());
        // The two arrays are paired by index: clicking tabs[i] must show fragments[i], so
        // reordering one means reordering the other.
        int[] tabs = {R.id.rb_poi, R.id.rb_beaparty, R.id.rb_chats, R.id.rb_contacts, R.id.rb_me};
        Class<?>[] fragments = {PoiFragment.class, BeaPartyFragment.class, ConversationListFragment.class,
                ContactListFragment.class, MeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            Fragment shown = null;
            // Exactly one of the manager's fragments may be visible. A second visible one fails
            // the null check, and if none is visible, shown stays null and getClass() below
            // throws.
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    assertEquals(null, shown);
                    shown = fragment;
                }
            }
            assertEquals(fragments[i], shown.getClass());
        }
    }

    @Test
    public void orderOpenUIOpensTheScreenItNames() throws Exception {
        signIn("61234567");
        // The beacon is saved first so that order 3 has a stored row; its id after saving is
        // passed as the data, and the detail screen gets back the beacon with minorId "2".
        BeaconInfo beacon = new BeaconInfo();
        beacon.uuid = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825";
        beacon.majorId = "1";
        beacon.minorId = "2";
        BeaconInfoDao.getInstance().createOrUpdateData(beacon);

        // Order 1 opens the group find with the data as EVENT_ID, order 2 a profile with it as
        // userId, and order 3 the beacon detail.
        assertEquals("7", opened(1, "7", GroupFindActivity.class).getStringExtra(GroupFindActivity.EVENT_ID));
        assertEquals("10002", opened(2, "10002", BasicInfoActivity.class).getStringExtra("userId"));
        BeaconInfo shown = (BeaconInfo) opened(3, String.valueOf(beacon.id), MyDeviceDetailsActivity.class)
                .getSerializableExtra(MyDeviceDetailsActivity.BEACONINFO);
        assertEquals("2", shown.minorId);
    }

    /**
     * Each call opens a fresh main screen whose orderOpenUI Bundle holds orderOpen and
     * orderOpenData. It asserts that the first started intent names the expected screen, then
     * returns that intent so its extras can be checked.
     */
    private static Intent opened(int order, String data, Class<?> screen) {
        Bundle bundle = new Bundle();
        bundle.putInt("orderOpen", order);
        bundle.putString("orderOpenData", data);
        openMain(new Intent(app(), MainActivity.class).putExtra("orderOpenUI", bundle));
        Intent started = nextStarted();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }
}
