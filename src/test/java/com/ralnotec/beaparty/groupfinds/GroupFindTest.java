/*
 * Robolectric tests of GroupFindActivity as a joiner and as a creator see it. Group finds are
 * posted over HTTP by groupFind, opened by id with open, and driven through the sign-up button and
 * the more menu. Outcomes are checked in the views, in the local beacon and alert stores, in the
 * chat SDK's group manager, and in the group_find_state the server reports. Changes that finish
 * after a tap are polled with waitUntil.
 */
package com.ralnotec.beaparty.groupfinds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.SupportMapFragment;
import com.hyphenate.chat.EMClient;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beacon.domains.BeaconActionBean;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconActionDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForGroupFindDao;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.groupfinds.ui.GroupFindActivity;
import com.ralnotec.beaparty.me.domains.User;

import org.junit.Test;

/**
 * Jobs 39 to 42: a group find's screen, joining and leaving it, and its creator's found, end and
 * delete.
 */
public class GroupFindTest extends GroupFindTestBase {

    /**
     * Reads group_find_state from the server's detail JSON. fastjson's getIntValue yields 0 when
     * the key is absent.
     */
    private static int state(String id, String token) throws Exception {
        return JSON.parseObject(call("GET", ApiConfig.GROUP_FIND_DETAIL + id, token, null)).getIntValue("group_find_state");
    }

    /** Job 39: details, the map at the lost place, and the distance to its beacon once ranged. */
    @Test
    public void viewShowsDetailsMapAndDistanceToItsBeacon() throws Exception {
        // The group find belongs to another user, so the signed-in user is offered the sign-up
        // button.
        String id = groupFind(token("62000001"), "Lost cat", 1);
        signIn("61234567");
        beaconService();
        GroupFindActivity screen = open(id);

        assertEquals("Lost cat", text(screen, R.id.tv_title));
        assertTrue(text(screen, R.id.tv_content).contains("100 HKD"));
        assertTrue(text(screen, R.id.tv_location).endsWith("Civic Centre"));
        assertTrue(shown(screen, R.id.sbtn_sign_up));
        assertFalse(shown(screen, R.id.stv_binding) || shown(screen, R.id.rl_beacon_distance));
        SupportMapFragment map = (SupportMapFragment) screen.getSupportFragmentManager().findFragmentByTag("map_fragment");
        // The map is centred on the latitude of the lose_location that groupFind posts.
        assertEquals(22.5431, map.getMapView().getMap().getMapStatus().target.latitude, 1e-6);

        // Ranging beacon (7, 1) with the value -75 is expected to show the distance row with the
        // text 2.8m.
        range(beacon(7, 1, -75));
        assertTrue(shown(screen, R.id.rl_beacon_distance));
        assertEquals("2.8m", text(screen, R.id.tv_beacon_distance));
    }

    /** Job 40: signing up stores its beacons and an alert for each. */
    @Test
    public void joinStoresItsBeaconsWithAnAlert() throws Exception {
        String id = groupFind(token("62000001"), "Lost cat", 1);
        signIn("61234567");
        beaconService();
        final GroupFindActivity screen = open(id);
        click(screen, R.id.sbtn_sign_up);
        waitUntil(() -> !shown(screen, R.id.sbtn_sign_up));

        assertEquals(app().getString(R.string.event_prompt), lastToast());
        // groupFind posts one beacon, so signing up stores one beacon and an alert for it with
        // radius 50.
        assertEquals(1, BeaconForGroupFindDao.getInstance().getBeacons(id).size());
        BeaconActionBean alert = BeaconActionDao.getInstance().getActionsForGroupFind(UUID, "7", "1", id).get(0);
        assertEquals(50, alert.getActionRadius());
        assertTrue(text(screen, R.id.tv_attendees).contains("2"));
    }

    /**
     * Jobs 35 and 41: a joiner opens its group chat; leaving drops the stored beacons and the group
     * chat, and offers the sign-up again.
     */
    @Test
    public void cancelParticipationDropsItsBeaconsAndGroupChat() throws Exception {
        String id = groupFind(token("62000001"), "Lost cat", 1);
        signIn("61234567");
        beaconService();
        final GroupFindActivity screen = open(id);
        click(screen, R.id.sbtn_sign_up);
        waitUntil(() -> !shown(screen, R.id.sbtn_sign_up));
        // The chat entry starts the chat screen. Its "userId" extra is the group chat's id, kept
        // to check later that the group has gone.
        menu(screen, R.string.view_group_find_chat);
        String chat = nextStarted().getStringExtra("userId");

        menu(screen, R.string.view_group_find_cancel_registration);
        waitUntil(() -> shown(screen, R.id.sbtn_sign_up));
        assertTrue(BeaconForGroupFindDao.getInstance().getBeacons(id).isEmpty());
        assertNull(EMClient.getInstance().groupManager().getGroup(chat));
    }

    /** Job 42: the creator marks one found and then deletes it, and ends another. */
    @Test
    public void creatorMarksFoundDeletesAndEnds() throws Exception {
        final User me = signIn("61234567");
        final String found = groupFind(me.getAccess_token(), "Lost cat", 1);
        final String ended = groupFind(me.getAccess_token(), "Lost bag", 2);
        beaconService();
        final GroupFindActivity screen = open(found);
        menu(screen, R.string.view_group_find_finded);
        // The test expects state 3 after found, 1 after delete and 2 after end. Each value is
        // polled from the server.
        waitUntil(() -> state(found, me.getAccess_token()) == 3);
        menu(screen, R.string.view_group_find_delete);
        waitUntil(() -> shown(screen, R.id.rl_event_deleted));
        assertEquals(1, state(found, me.getAccess_token()));

        // The end action uses the second group find, because the first one has been deleted.
        menu(open(ended), R.string.view_group_find_over);
        waitUntil(() -> state(ended, me.getAccess_token()) == 2);
    }
}
