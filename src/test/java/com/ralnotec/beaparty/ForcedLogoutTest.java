package com.ralnotec.beaparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.hyphenate.EMError;
import com.hyphenate.chat.EMChatServer;
import com.hyphenate.chat.EMClient;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.security.ui.LoginActivity;

import org.junit.Test;

/**
 * Job 12: chat ends the session; the user is signed out to the login screen.
 */
public class ForcedLogoutTest extends AppTest {

    /** The main screen the app reopens with the reason, which tells the user and goes to login. */
    private static void reopenedMainGoesToLogin(String reason, int message) throws Exception {
        Intent intent = nextStarted();
        assertTrue(intent.getBooleanExtra(reason, false));
        MainActivity main = start(MainActivity.class, intent);
        assertEquals(app().getString(message), lastToast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void removedAccountIsSignedOut() throws Exception {
        signIn("61234567");
        MainTest.openMain();
        EMChatServer.getInstance().disconnect(EMError.USER_REMOVED);
        idle();
        assertNull(UserDao.getInstance().getUser());
        reopenedMainGoesToLogin("account_removed", R.string.logout_account_removed);
    }

    @Test
    public void loginElsewhereSignsOutOnlyWhenTheServerDroppedTheToken() throws Exception {
        String me = signIn("61234567").getId();
        MainTest.openMain();
        // the token still holds: chat signs in again
        EMChatServer.getInstance().disconnect(EMError.USER_LOGIN_ANOTHER_DEVICE);
        waitUntil(() -> me.equals(EMClient.getInstance().getCurrentUser()) && app().mUserStatusChecked);
        assertNull(nextStarted());
        assertNotNull(UserDao.getInstance().getUser());

        // the same number logs in on another phone, which ends this token
        otherUser("61234567");
        EMChatServer.getInstance().disconnect(EMError.USER_LOGIN_ANOTHER_DEVICE);
        waitUntil(() -> UserDao.getInstance().getUser() == null);
        reopenedMainGoesToLogin("conflict", R.string.logout_conflict);
    }
}
