package com.ralnotec.beaparty.contacts;

import android.content.Intent;
import android.widget.TextView;

import com.hyphenate.chat.EMChatServer;
import com.ralnotec.beaparty.AppTest;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.contacts.domains.Friend;
import com.ralnotec.beaparty.contacts.repositorys.dao.FriendDao;
import com.ralnotec.beaparty.contacts.ui.BasicInfoActivity;

/** Helpers of the contact and chat job tests: the other users live on the backend and the chat server. */
abstract class ContactsTestBase extends AppTest {

    /** The profile screen of a user, once loaded. */
    static BasicInfoActivity profile(String userId) throws Exception {
        final BasicInfoActivity screen = start(BasicInfoActivity.class,
                new Intent(app(), BasicInfoActivity.class).putExtra("userId", userId));
        waitUntil(() -> ((TextView) screen.findViewById(R.id.tv_remark_name)).length() > 0);
        return screen;
    }

    /** other accepts my friend request on the chat server; the app learns it through its listener. */
    static Friend befriend(String me, final String other) throws Exception {
        EMChatServer.getInstance().addContact(me, other, "hi");
        EMChatServer.getInstance().acceptInvitation(other, me);
        waitUntil(() -> FriendDao.getInstance().getFriend(other) != null);
        return FriendDao.getInstance().getFriend(other);
    }
}
