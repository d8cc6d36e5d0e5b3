package com.ralnotec.beaparty;

import static org.junit.Assert.assertEquals;

import com.ralnotec.beaparty.security.ui.LoginActivity;
import com.ralnotec.beaparty.sp.AppSp;

import org.junit.Test;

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
        start(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
