/*
 * Checks the first-run guide pager in two situations. Started fresh, it pins a shortcut and pages
 * through four pages without starting anything, then opens login and clears the first-open flag
 * when swiped past the last page. Reached from Settings after first run, with a signed-in user,
 * the same swipes only close it.
 */
package com.ralnotec.beaparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.support.v4.view.ViewPager;

import com.ralnotec.beaparty.me.ui.SettingActivity;
import com.ralnotec.beaparty.security.ui.LoginActivity;
import com.ralnotec.beaparty.sp.AppSp;

import org.junit.Test;

/**
 * Job 2: the first-run guide pages; re-opened from Settings they just close.
 */
public class GuideTest extends AppTest {

    @Test
    public void swipingPastTheLastPageOpensLogin() throws Exception {
        SplashViewPagerActivity guide = start(SplashViewPagerActivity.class);
        assertEquals(app().getString(R.string.app_name),
                app().getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getId());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.jazzy_pager);
        // Swipes reach pages 1 to 3 with nothing started; the swipe after that, from index 3,
        // leaves the pager.
        for (int page = 1; page < 4; page++) {
            swipeLeft(pager);
            assertEquals(page, pager.getCurrentItem());
            assertNull(nextStarted());
        }
        swipeLeft(pager);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // The first-open flag reads false even though true is passed to the getter.
        assertFalse(AppSp.getInstance(app()).getIsFirstOpen(true));
    }

    @Test
    public void reopenedFromSettingsTheGuideJustCloses() throws Exception {
        // With first-open already cleared, the guide is reached only through Settings, by way of
        // SplashActivity.
        AppSp.getInstance(app()).setIsFirstOpen(false);
        signIn("61234567");
        click(start(SettingActivity.class), R.id.ll_open_guide_page);
        start(SplashActivity.class, nextStarted());
        Intent next = nextStarted();
        assertEquals(SplashViewPagerActivity.class.getName(), next.getComponent().getClassName());

        SplashViewPagerActivity guide = start(SplashViewPagerActivity.class, next);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.jazzy_pager);
        // Four swipes go to the last page and past it; from Settings that finishes the guide
        // without starting login.
        for (int page = 0; page < 4; page++) {
            swipeLeft(pager);
        }
        assertTrue(guide.isFinishing());
        assertNull(nextStarted());
    }
}
