/*
 * Tests friend requests and their list. Incoming requests sent through the chat server are stored
 * as invite messages and counted on the main tab, and agreeing or refusing them updates the
 * friends table and the server's contacts. A failed fetch of a new friend's profile must not be
 * retried at once, only after a pause. A request that the other side declines must be listed as
 * refused.
 */
package com.ralnotec.beaparty.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMChatServer;
import com.hyphenate.chat.EMClient;
import com.ralnotec.beaparty.MainActivity;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.contacts.repositorys.dao.FriendDao;
import com.ralnotec.beaparty.contacts.repositorys.dao.InviteMessgeDao;
import com.ralnotec.beaparty.contacts.ui.NewFriendsMsgActivity;
import com.ralnotec.beaparty.me.domains.User;

import org.junit.Test;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/** Job 54: friend requests arrive through the app's contact listener; the new-friends list answers them. */
public class FriendRequestTest extends ContactsTestBase {

    /** Taps a button on the row of the request from that name. */
    private static void answer(ListView list, String name, int button) {
        // Each row is inflated fresh through getView with no recycled view. The click goes to that
        // new view, whose listeners act on the same request.
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                row.findViewById(button).performClick();
                idle();
                return;
            }
        }
        // Reaching this line means no row showed that name, so the test fails here instead of
        // clicking nothing.
        throw new AssertionError("no request from " + name);
    }

    @Test
    public void acceptAndDeclineRequests() throws Exception {
        User me = signIn("61000001");
        final String bob = otherUser("61000002", "Bobby").getString("id");
        String carol = otherUser("61000003", "Carol").getString("id");
        EMChatServer.getInstance().addContact(bob, me.getId(), "I am Bob");
        EMChatServer.getInstance().addContact(carol, me.getId(), "I am Carol");
        // The two requests arrive through the contact listener asynchronously, so the test waits
        // until both are stored.
        waitUntil(() -> InviteMessgeDao.getInstance().getMessagesList().size() == 2);

        beaconService();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rb_chats);
        // The badge on the chats tab counts the unanswered requests, which is two here.
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_new_friends_num)).getText().toString());
        click(main, R.id.rl_new_friends_msg);
        NewFriendsMsgActivity requests = start(NewFriendsMsgActivity.class, nextStarted());
        ListView list = (ListView) requests.findViewById(R.id.lv_new_friends);
        answer(list, "Bobby", R.id.btn_agree);
        answer(list, "Carol", R.id.btn_refuse);
        // The agreement reaches the friends table asynchronously. Waiting for one row in the list
        // also covers the refused request's update.
        waitUntil(() -> FriendDao.getInstance().getFriend(bob) != null && list.getCount() == 1);

        assertNull(FriendDao.getInstance().getFriend(carol));
        assertEquals(Collections.singletonList(bob), EMClient.getInstance().contactManager().getAllContactsFromServer());
        assertEquals(1, list.getCount());
        // Opening the list marks the stored requests read, so no unread request remains.
        assertEquals(0, InviteMessgeDao.getInstance().getUnreadMessagesCount());
    }

    /** While profiles can't be fetched, the new friend's is asked for again only after a pause, and then saved. */
    @Test
    public void friendProfileAskedAgainAfterAPause() throws Exception {
        User me = signIn("61000006");
        final String eve = otherUser("61000007", "Eve").getString("id");
        AtomicInteger asks = new AtomicInteger();
        AtomicBoolean offline = new AtomicBoolean(true);
        // Counts every profile request for Eve's id and fails it with an IOException while offline
        // is true. All other requests pass through unchanged.
        intercept(chain -> {
            if (chain.request().url().toString().equals(ApiConfig.GET_USER_INFO_URL + eve)) {
                asks.incrementAndGet();
                if (offline.get()) {
                    throw new IOException("offline");
                }
            }
            return chain.proceed(chain.request());
        });
        EMChatServer.getInstance().addContact(me.getId(), eve, "hi");
        EMChatServer.getInstance().acceptInvitation(eve, me.getId());
        waitUntil(() -> asks.get() > 0);
        // Twenty-five rounds of idling with 20 ms sleeps give about half a second of real time for
        // an immediate retry. The check after the loop requires that none happened.
        for (int i = 0; i < 25; i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(1, asks.get());

        offline.set(false);
        // Advances the main looper ten seconds, past the pause, so the retry runs now that
        // requests succeed and the profile is saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitUntil(() -> FriendDao.getInstance().getFriend(eve) != null);
    }

    /** My request that the other user declines is listed as declined, not as accepted. */
    @Test
    public void declinedRequestShowsAsDeclined() throws Exception {
        User me = signIn("61000004");
        String dave = otherUser("61000005", "Dave").getString("id");
        // The request is sent from this phone's client, and the chat server then declines it on
        // Dave's behalf.
        EMClient.getInstance().contactManager().addContact(dave, "Hi");
        EMChatServer.getInstance().declineInvitation(dave, me.getId());
        waitUntil(() -> InviteMessgeDao.getInstance().getMessagesList().size() == 1);

        NewFriendsMsgActivity requests = start(NewFriendsMsgActivity.class);
        ListView list = (ListView) requests.findViewById(R.id.lv_new_friends);
        View row = list.getAdapter().getView(0, null, list);
        // Row 0 is the only stored message. Its status field must show the refused text, not the
        // accepted one.
        assertEquals(app().getString(R.string.refused), ((TextView) row.findViewById(R.id.tv_agreed)).getText().toString());
    }
}
