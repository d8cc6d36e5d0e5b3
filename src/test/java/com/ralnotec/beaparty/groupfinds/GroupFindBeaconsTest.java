/*
 * Robolectric tests of the screens reached from a group find about its beacons: the trail on the
 * Baidu and Google maps, the list of bound beacons, and the alerts screen. Group finds and
 * sign-ups are made over HTTP with GroupFindTestBase helpers, and each screen is built from the
 * intent that a tap fired. The back helper carries results upward; it parcels each result intent
 * before delivering it. hasText and row let assertions look inside map views and list rows.
 */
package com.ralnotec.beaparty.groupfinds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconActionDao;
import com.ralnotec.beaparty.beacon.ui.CreateActionActivity;
import com.ralnotec.beaparty.beacon.ui.EventAddFunctionActivity;
import com.ralnotec.beaparty.beacon.ui.MyBeaconActivity;
import com.ralnotec.beaparty.beacon.ui.SendNotifacationActivity;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindBean;
import com.ralnotec.beaparty.groupfinds.ui.BaiduGroupFindReportsActivity;
import com.ralnotec.beaparty.groupfinds.ui.GoogleGroupFindReportsActivity;
import com.ralnotec.beaparty.groupfinds.ui.GroupFindBeaconNoticeActivity;
import com.ralnotec.beaparty.groupfinds.ui.GroupFindBindBeacondActivity;
import com.ralnotec.beaparty.me.domains.User;

import org.junit.Test;

/**
 * Jobs 43 to 45: a group find's beacon trail on both maps, the beacons bound to it, and alerts for
 * them.
 */
public class GroupFindBeaconsTest extends GroupFindTestBase {

    /**
     * Depth-first search of the view tree for a TextView whose text matches exactly. Because the
     * loop tests instanceof on every pass, any view can be passed in, and leaf views simply return
     * false.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the adapter for a fresh view of the row, with no recycled view. This needs no layout of
     * the list, and the returned view is not attached to it.
     */
    private static View row(Activity screen, int list, int position) {
        ListView view = (ListView) screen.findViewById(list);
        return view.getAdapter().getView(position, null, view);
    }

    /** Job 43: a joiner sees where its beacon was last reported, on the Baidu and the Google map. */
    @Test
    public void trailShowsTheLastReportOnBothMaps() throws Exception {
        // The owner and the joiner are separate users. The joiner signs up over HTTP rather than
        // through the screen.
        String owner = token("62000001");
        String id = groupFind(owner, "Lost cat", 1);
        User me = signIn("61234567");
        join(me.getAccess_token(), id, "61234567");
        report(owner, 7, 1);
        beaconService();
        click(open(id), R.id.stv_trail);

        // The trail button opens the Baidu screen. The test checks that before building the screen
        // from the same intent.
        Intent trail = nextStarted();
        assertEquals(BaiduGroupFindReportsActivity.class.getName(), trail.getComponent().getClassName());
        final Activity baidu = start(BaiduGroupFindReportsActivity.class, trail);
        // findViewById returns null until the address view exists, so the test polls for it before
        // reading the address.
        waitUntil(() -> baidu.findViewById(R.id.tv_address) != null);
        assertEquals("Lotus Hill", text(baidu, R.id.tv_address));

        // setClass reuses the trail intent with its extras, so the Google screen gets the same
        // input as the Baidu one.
        final Activity google = start(GoogleGroupFindReportsActivity.class, trail.setClass(app(), GoogleGroupFindReportsActivity.class));
        waitUntil(() -> hasText(google.findViewById(R.id.map), "Lotus Hill"));
    }

    /** Job 44: the creator's list of the beacons bound to the group find, named as on his phone. */
    @Test
    public void creatorSeesTheBeaconsBoundToIt() throws Exception {
        User me = signIn("61234567");
        String id = groupFind(me.getAccess_token(), "Lost cat", 1);
        bindOnServer(me.getAccess_token(), 7, 1, "Cat collar");
        beaconService();
        Activity mine = start(MyBeaconActivity.class);
        // The binding list is opened only after MyBeaconActivity has loaded the one bound beacon.
        // Its row is then expected to carry the name given in bindOnServer.
        waitUntil(() -> ((ListView) mine.findViewById(R.id.list_view)).getAdapter().getCount() == 1);
        click(open(id), R.id.stv_binding);

        Activity list = start(GroupFindBindBeacondActivity.class, parcel(nextStarted()));
        assertEquals(1, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals("Cat collar", text(row(list, R.id.list, 0), R.id.tv_device_name));
    }

    /** Job 45: nothing opens the alerts screen; started by its intent, it keeps an alert for each beacon. */
    @Test
    public void alertsScreenStartedByItsIntent() throws Exception {
        User me = signIn("61234567");
        String id = groupFind(token("62000001"), "Lost cat", 1);
        // The group find's detail JSON, fetched as the signed-in user, is parsed into the bean
        // that the alerts screen takes under "eventData".
        GroupFindBean bean = JSON.parseObject(call("GET", ApiConfig.GROUP_FIND_DETAIL + id, me.getAccess_token(), null), GroupFindBean.class);
        GroupFindBeaconNoticeActivity screen = start(GroupFindBeaconNoticeActivity.class,
                parcel(new Intent(app(), GroupFindBeaconNoticeActivity.class).putExtra("eventData", bean)));
        assertFalse(shown(screen, R.id.ll_actions));

        // Creating an alert runs through three screens: the action editor, the list of kinds, and
        // the notice text. Each is built from the intent the previous tap fired.
        click(screen, R.id.tv_create_action);
        Intent toEditor = nextStarted();
        CreateActionActivity editor = start(CreateActionActivity.class, parcel(toEditor));
        click(editor, R.id.btn_confirm);
        Intent toKinds = nextStarted();
        EventAddFunctionActivity kinds = start(EventAddFunctionActivity.class, parcel(toKinds));
        ((ListView) kinds.findViewById(R.id.addfunction_list)).performItemClick(null, 0, 0);
        Intent toNotice = nextStarted();
        SendNotifacationActivity notice = start(SendNotifacationActivity.class, parcel(toNotice));
        type(notice, R.id.et_content, "Cat nearby");
        click(notice, R.id.tv_confirm);
        // Results go back innermost first. Each screen must hold its child's result before its own
        // result is read and passed up.
        back(notice, kinds, toNotice);
        back(kinds, editor, toKinds);
        back(editor, screen, toEditor);

        assertTrue(shown(screen, R.id.ll_actions));
        assertTrue(text(row(screen, R.id.lv_actions, 0), R.id.tv_actionConditions).endsWith("Cat nearby"));
        // The alert stored for beacon (UUID, 7, 1) of this group find carries 1700000000, the
        // lose_time that groupFind posts.
        assertEquals(1700000000L, BeaconActionDao.getInstance().getActionsForGroupFind(UUID, "7", "1", id).get(0).getGroupFindCreateTime());
    }

    /** A screen's result, handed back through a Parcel to the screen that asked for it. */
    private static void back(Activity from, Activity to, Intent request) {
        // The result code and intent are read from the finishing screen's shadow. The intent goes
        // through parcel before the asking screen receives it.
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), parcel(shadowOf(from).getResultIntent()));
    }
}
