/*
 * Covers the screens around my beacon's actions. The list shows a header row for the beacon and a
 * row per action. A row's switch turns the action off, and its long-press menu changes or deletes
 * it. A change of distance keeps a website action's address. Of the two default alarms offered,
 * one is saved before the detail screen opens, and a long press on the title opens the log of
 * actions that ran. Each test first builds my beacon through ActionTest.myBeacon and saves its
 * actions straight into the store.
 */
package com.ralnotec.beaparty.beacon.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;

import com.edmodo.rangebar.RangeBar;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beacon.domains.BeaconActionBean;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconActionDao;
import com.ralnotec.beaparty.beacon.ui.ActionLogActivity;
import com.ralnotec.beaparty.beacon.ui.CreateDefaultActionActivity;
import com.ralnotec.beaparty.beacon.ui.ModifyDeviceActivity;
import com.ralnotec.beaparty.beacon.ui.MyDeviceDetailsActivity;
import com.ralnotec.beaparty.me.ui.MyBeaconActionsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Jobs 80 to 82: my actions listed, switched, edited and deleted; the default alarm; the log. */
public class ActionListTest extends ActionTest {

    /** Job 80. */
    @Test
    public void managesMyActions() throws Exception {
        signIn("61230080");
        BeaconInfo keys = myBeacon();
        BeaconActionBean notice = action(keys, 0, 1, "Keys are here", null);
        action(keys, 5, 0, "https://example.com/bye", null);
        // The controller is kept so the list can later be paused and resumed to reload after the
        // edit.
        ActivityController<MyBeaconActionsActivity> controller = Robolectric.buildActivity(MyBeaconActionsActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.list);
        // Two saved actions plus the beacon's header row make three rows.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(app().getString(R.string.poi_beacon) + ": Keys", text(row(list, 0), R.id.tv_name));

        // The row is found by the action's id, since the list order of the two actions is not
        // relied on.
        int at = position(list, notice.getId());
        // The switch turns the action off, stored as isExecute 0.
        row(list, at).findViewById(R.id.ib_action_selected).performClick();
        assertEquals(0, BeaconActionDao.getInstance().getActionWithId(notice.getId()).getIsExecute());

        menu(list, at, 0);
        ModifyDeviceActivity modify = next(ModifyDeviceActivity.class);
        click(modify, R.id.rl_select_distance);
        AlertDialog distance = ShadowAlertDialog.getLatestAlertDialog();
        ((RangeBar) distance.findViewById(R.id.rangebar)).setThumbIndices(0, 1);
        // The first confirmation closes the distance dialog; the one after save confirms the
        // change.
        ok();
        assertEquals("3m", text(modify, R.id.tv_select_distance));
        click(modify, R.id.tv_save);
        ok();
        assertEquals(3, BeaconActionDao.getInstance().getActionWithId(notice.getId()).getActionRadius());

        // Pausing and resuming reloads the list, and the row is looked up again because its
        // position can change.
        controller.pause().resume();
        menu(list, position(list, notice.getId()), 1);
        ok();
        // Only the header and the remaining action are left.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(1, BeaconActionDao.getInstance().getAllActions().size());
    }

    /** A new distance for a website action keeps the action's address. */
    @Test
    public void distanceChangeKeepsTheWebsiteAddress() throws Exception {
        signIn("61230180");
        BeaconInfo keys = myBeacon();
        BeaconActionBean web = action(keys, 5, 0, "https://example.com/bye", null);
        ModifyDeviceActivity modify = start(ModifyDeviceActivity.class,
                new Intent(app(), ModifyDeviceActivity.class).putExtra("actionData", web));
        click(modify, R.id.rl_select_distance);
        ((RangeBar) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rangebar)).setThumbIndices(0, 1);
        ok();
        click(modify, R.id.tv_save);
        ok();
        BeaconActionBean saved = BeaconActionDao.getInstance().getActionWithId(web.getId());
        assertEquals(3, saved.getActionRadius());
        // Only the radius was edited, so the content must still be the original address.
        assertEquals("https://example.com/bye", saved.getActionContent());
    }

    /** Job 81: of the two offered alarms the user keeps the 30 m one. */
    @Test
    public void createsTheDefaultAntiLossAlarm() throws Exception {
        signIn("61230081");
        BeaconInfo keys = myBeacon();
        CreateDefaultActionActivity screen = start(CreateDefaultActionActivity.class,
                new Intent(app(), CreateDefaultActionActivity.class).putExtra("beaconData", (Parcelable) keys));
        ListView list = screen.findViewById(R.id.lv_actions);
        assertEquals(2, list.getAdapter().getCount());
        // One tap on row 1's selection button leaves one offered alarm to be saved.
        row(list, 1).findViewById(R.id.ib_action_selected).performClick();
        click(screen, R.id.sbtn_create_action);

        List<BeaconActionBean> saved = BeaconActionDao.getInstance().getAllActions();
        assertEquals(1, saved.size());
        // Type 1, trigger 0, radius 30 and one-time 1 are joined into one string so a single
        // assert shows all four.
        assertEquals("1 0 30 1", saved.get(0).getActionType() + " " + saved.get(0).getActionTrigger() + " "
                + saved.get(0).getActionRadius() + " " + saved.get(0).getIsDisposable());
        assertEquals(MyDeviceDetailsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Job 82: the hidden log, opened by a long press on the title of my actions, of what ran. */
    @Test
    public void showsTheActionLog() throws Exception {
        signIn("61230082");
        action(myBeacon(), 0, 1, "Keys are here", null);
        // The near action (type 0, trigger 1) runs once the beacon is in range at 1 m, and its
        // notification shows that it ran before the log is opened.
        range(beacon(1, 7, -59));
        waitUntil(() -> notification("Keys are here") != null);

        MyBeaconActionsActivity actions = start(MyBeaconActionsActivity.class);
        actions.findViewById(R.id.tv_test).performLongClick();
        ListView list = next(ActionLogActivity.class).findViewById(R.id.lv_result);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(text(row(list, 0), R.id.tv_content).startsWith("Keys are here"));
        // The log row shows the beacon's minor, 7 for Keys.
        assertEquals("Minor : 7", text(row(list, 0), R.id.tv_minor));
    }

    private static View row(ListView list, int position) {
        // A fresh row view is built from the adapter each time, so it shows the data the adapter
        // holds now.
        return list.getAdapter().getView(position, null, list);
    }

    private static int position(ListView list, int actionId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Disabled rows such as the beacon header are skipped before the cast to an action. If
            // no row matches, the AssertionError names the action id.
            if (list.getAdapter().isEnabled(i) && ((BeaconActionBean) list.getAdapter().getItem(i)).getId() == actionId) {
                return i;
            }
        }
        throw new AssertionError("action " + actionId + " not listed");
    }

    /** Long press on a row, then an entry of the menu: 0 change, 1 delete. */
    private static void menu(ListView list, int position, int entry) {
        // The long press is delivered straight to the list's listener; the menu is the latest
        // dialog, and its entry is clicked by position with no view.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.bealinks_dialog_list);
        menu.performItemClick(null, entry, entry);
        idle();
    }
}
