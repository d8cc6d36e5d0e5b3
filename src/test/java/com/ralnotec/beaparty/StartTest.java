package com.ralnotec.beaparty;

import static org.junit.Assert.assertEquals;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.controller.EaseUI;
import com.ralnotec.beaparty.security.ui.LoginActivity;
import com.ralnotec.beaparty.sp.AppSp;
import com.ralnotec.beaparty.xmpp.IMHelper;

import org.junit.Test;

import java.lang.reflect.Field;

/**
 * Job 1: the launcher screen routes to the guide, the login or the main screen.
 */
public class StartTest extends AppTest {

    @Test
    public void firstOpenShowsGuideThenLoginThenMain() throws Exception {
        start(SplashActivity.class);
        assertEquals(SplashViewPagerActivity.class.getName(), nextStarted().getComponent().getClassName());

        AppSp.getInstance(app()).setIsFirstOpen(false);
        start(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        signIn("61234567");
        // A new start of the app process: the chat client's memory is gone, the app's data stays.
        for (Class<?> c : new Class<?>[]{EMClient.class, EaseUI.class, IMHelper.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        IMHelper.getInstance().init(app());
        start(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
