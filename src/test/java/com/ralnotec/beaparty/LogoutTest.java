/*
 * Drives a signed-in user from the main screen's Me tab into Settings, presses exit and confirms
 * it with ok(). After Settings finishes, the test expects login to be started next, the main
 * screen to be finishing as well, the stored user to be gone and the chat client no longer to
 * report an earlier login.
 */
package com.ralnotec.beaparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hyphenate.chat.EMClient;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.me.ui.SettingActivity;
import com.ralnotec.beaparty.security.ui.LoginActivity;

import org.junit.Test;

/**
 * Job 11: log out from Settings, back to the login screen.
 */
public class LogoutTest extends AppTest {

    @Test
    public void logOutFromSettingsReturnsToLogin() throws Exception {
        signIn("61234567");
        MainActivity main = MainTest.openMain();
        click(main, R.id.rb_me);
        click(main, R.id.setting_rl);
        // The Settings row starts an activity rather than swapping a fragment, so its started
        // intent is taken and built into a real screen.
        SettingActivity settings = start(SettingActivity.class, nextStarted());

        click(settings, R.id.exit_btn);
        ok();
        waitUntil(settings::isFinishing);

        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(UserDao.getInstance().getUser());
        assertFalse(EMClient.getInstance().isLoggedInBefore());
    }
}
