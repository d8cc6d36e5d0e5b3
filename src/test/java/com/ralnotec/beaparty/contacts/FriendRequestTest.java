package com.ralnotec.beaparty.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMChatServer;
import com.hyphenate.chat.EMClient;
import com.ralnotec.beaparty.MainActivity;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.contacts.repositorys.dao.FriendDao;
import com.ralnotec.beaparty.contacts.repositorys.dao.InviteMessgeDao;
import com.ralnotec.beaparty.contacts.ui.NewFriendsMsgActivity;
import com.ralnotec.beaparty.me.domains.User;

import org.junit.Test;

import java.util.Collections;

/** Job 54: friend requests arrive through the app's contact listener; the new-friends list answers them. */
public class FriendRequestTest extends ContactsTestBase {

    /** Taps a button on the row of the request from that name. */
    private static void answer(ListView list, String name, int button) {
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                row.findViewById(button).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no request from " + name);
    }

    @Test
    public void acceptAndDeclineRequests() throws Exception {
        User me = signIn("61000001");
        final String bob = otherUser("61000002", "Bobby").getString("id");
        String carol = otherUser("61000003", "Carol").getString("id");
        EMChatServer.getInstance().addContact(bob, me.getId(), "I am Bob");
        EMChatServer.getInstance().addContact(carol, me.getId(), "I am Carol");
        waitUntil(() -> InviteMessgeDao.getInstance().getMessagesList().size() == 2);

        beaconService();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rb_chats);
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_new_friends_num)).getText().toString());
        click(main, R.id.rl_new_friends_msg);
        NewFriendsMsgActivity requests = start(NewFriendsMsgActivity.class, nextStarted());
        ListView list = (ListView) requests.findViewById(R.id.lv_new_friends);
        answer(list, "Bobby", R.id.btn_agree);
        answer(list, "Carol", R.id.btn_refuse);
        waitUntil(() -> FriendDao.getInstance().getFriend(bob) != null);

        assertNull(FriendDao.getInstance().getFriend(carol));
        assertEquals(Collections.singletonList(bob), EMClient.getInstance().contactManager().getAllContactsFromServer());
        assertEquals(1, list.getCount());
        assertEquals(0, InviteMessgeDao.getInstance().getUnreadMessagesCount());
    }
}
