/*
 * Robolectric tests of a user's profile screen, BasicInfoActivity. Each test signs in, creates
 * other users and friendships through ContactsTestBase helpers, opens the profile of one id, and
 * then checks which view groups are shown or drives taps through the screen. Results of screens
 * started for a result are handed back by hand with receiveResult. Steps that depend on the server
 * are polled with waitUntil before the test checks FriendDao or the chat SDK's contact manager.
 */
package com.ralnotec.beaparty.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMChatServer;
import com.hyphenate.chat.EMClient;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.contacts.repositorys.dao.FriendDao;
import com.ralnotec.beaparty.contacts.ui.BasicInfoActivity;
import com.ralnotec.beaparty.contacts.ui.ChangeRemarkNameActivity;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.ui.BlacklistActivity;
import com.ralnotec.beaparty.me.ui.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 52, 53, 55, 56 and 57: a user's profile and what it offers. */
public class ProfileTest extends ContactsTestBase {

    /** Taps an entry of the profile's "more" menu. */
    private static void more(BasicInfoActivity screen, int item) {
        // The more icon opens a popup window. The item is looked up in the content view of the
        // latest popup, and idle runs after the tap so that its effects settle before the caller
        // asserts.
        click(screen, R.id.iv_icon_more);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        idle();
    }

    @Test
    public void profileAsFriendStrangerAndMyself() throws Exception {
        // Only Bobby is befriended. His profile therefore shows the friend group and the more
        // icon, Carol's shows the stranger group, and the user's own profile shows none of the
        // three.
        User me = signIn("61000001");
        String bob = otherUser("61000002", "Bobby").getString("id");
        String carol = otherUser("61000003", "Carol").getString("id");
        befriend(me.getId(), bob);

        BasicInfoActivity screen = profile(bob);
        // No remark has been set yet, so the remark view shows the nickname that was given to
        // otherUser.
        assertEquals("Bobby", ((TextView) screen.findViewById(R.id.tv_remark_name)).getText().toString());
        assertTrue(shown(screen, R.id.ll_is_friend) && shown(screen, R.id.iv_icon_more));
        assertFalse(shown(screen, R.id.ll_stranger));

        screen = profile(carol);
        assertTrue(shown(screen, R.id.ll_stranger));
        assertFalse(shown(screen, R.id.ll_is_friend) || shown(screen, R.id.iv_icon_more));

        screen = profile(me.getId());
        assertFalse(shown(screen, R.id.ll_stranger) || shown(screen, R.id.ll_is_friend) || shown(screen, R.id.iv_icon_more));
    }

    @Test
    public void sendFriendRequest() throws Exception {
        User me = signIn("61000001");
        String carol = otherUser("61000003", "Carol").getString("id");
        BasicInfoActivity screen = profile(carol);
        // Adding a friend asks for confirmation, which ok answers. The request only leaves the app
        // after that.
        click(screen, R.id.sbtn_add_friend);
        ok();

        // Carol accepts on the server side. The open profile must switch to the friend view
        // without being reopened, and FriendDao must gain Carol. Both arrive later, so they are
        // polled together.
        EMChatServer.getInstance().acceptInvitation(carol, me.getId());
        waitUntil(() -> shown(screen, R.id.ll_is_friend) && FriendDao.getInstance().getFriend(carol) != null);
        assertFalse(shown(screen, R.id.ll_stranger));
    }

    @Test
    public void remarkName() throws Exception {
        User me = signIn("61000001");
        String bob = otherUser("61000002", "Bobby").getString("id");
        befriend(me.getId(), bob);
        BasicInfoActivity screen = profile(bob);
        click(screen, R.id.tv_set_note_name);
        // The remark editor is started for a result. The test builds it from that exact intent, so
        // the request and its result can be matched.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        ChangeRemarkNameActivity edit = Robolectric.buildActivity(ChangeRemarkNameActivity.class, request.intent).setup().get();
        assertEquals("Bobby", ((TextView) edit.findViewById(R.id.et_remark_name)).getText().toString());

        // A 23-character remark is rejected with the format-error toast. The 9-character "Uncle
        // Bob" below is accepted.
        type(edit, R.id.et_remark_name, "Bob who is twenty chars");
        click(edit, R.id.sbtn_save);
        assertEquals(edit.getString(R.string.nick_name_format_error), lastToast());

        type(edit, R.id.et_remark_name, "Uncle Bob");
        click(edit, R.id.sbtn_save);
        // The editor finishes only once the save has gone through, so the test polls for it before
        // reading its result.
        waitUntil(edit::isFinishing);
        // Robolectric does not route results between activities built separately. The editor's
        // result code and intent are therefore passed to the profile by hand, which updates the
        // remark view.
        shadowOf(screen).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Uncle Bob", ((TextView) screen.findViewById(R.id.tv_remark_name)).getText().toString());
        assertEquals("Uncle Bob", FriendDao.getInstance().getFriend(bob).getRemarkName());
    }

    /** The user saves a remark and leaves the editor before the server answers: no crash, the remark is kept. */
    @Test
    public void remarkSavedAfterEditorClosedBeforeAnswer() throws Exception {
        User me = signIn("61000001");
        final String bob = otherUser("61000002", "Bobby").getString("id");
        befriend(me.getId(), bob);
        BasicInfoActivity screen = profile(bob);
        click(screen, R.id.tv_set_note_name);
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        ActivityController<ChangeRemarkNameActivity> edit =
                Robolectric.buildActivity(ChangeRemarkNameActivity.class, request.intent).setup();
        type(edit.get(), R.id.et_remark_name, "Uncle Bob");
        // performClick is used here instead of click. This way the editor is torn down straight
        // after the tap, before the server's answer has been handled.
        edit.get().findViewById(R.id.sbtn_save).performClick();
        edit.pause().stop().destroy();
        // The remark must still reach FriendDao after the editor is destroyed, so the test polls
        // the store rather than any view.
        waitUntil(() -> "Uncle Bob".equals(FriendDao.getInstance().getFriend(bob).getRemarkName()));
    }

    @Test
    public void deleteFriend() throws Exception {
        User me = signIn("61000001");
        String bob = otherUser("61000002", "Bobby").getString("id");
        befriend(me.getId(), bob);
        BasicInfoActivity screen = profile(bob);
        // Deleting turns the profile into a stranger's. Both the local FriendDao entry and the
        // contact list on the server must be empty afterwards.
        more(screen, R.id.tv_qiedi_delete);
        waitUntil(() -> shown(screen, R.id.ll_stranger));
        assertNull(FriendDao.getInstance().getFriend(bob));
        assertTrue(EMClient.getInstance().contactManager().getAllContactsFromServer().isEmpty());
    }

    @Test
    public void blockAndUnblock() throws Exception {
        User me = signIn("61000001");
        String bob = otherUser("61000002", "Bobby").getString("id");
        befriend(me.getId(), bob);
        BasicInfoActivity screen = profile(bob);
        // Blacklisting asks for confirmation. Success is known only from the toast, so the toast
        // is polled before the contact manager's blacklist is checked.
        more(screen, R.id.tv_add_blackList);
        ok();
        waitUntil(() -> screen.getString(R.string.Move_into_blacklist_success).equals(lastToast()));
        assertTrue(EMClient.getInstance().contactManager().getBlackListUsernames().contains(bob));
        assertFalse(shown(screen, R.id.ll_is_friend));

        SettingActivity settings = start(SettingActivity.class);
        // The settings row starts the blacklist screen. That screen is built from the intent the
        // tap fired.
        click(settings, R.id.balck_list_rl);
        BlacklistActivity blacklist = start(BlacklistActivity.class, nextStarted());
        ListView list = (ListView) blacklist.findViewById(R.id.lv_blacklist);
        assertEquals(1, list.getCount());
        // Tapping the single row and confirming removes Bobby. The list is polled until it is
        // empty, then the SDK's blacklist is checked.
        shadowOf(list).performItemClick(0);
        ok();
        waitUntil(() -> list.getCount() == 0);
        assertTrue(EMClient.getInstance().contactManager().getBlackListUsernames().isEmpty());
    }
}
