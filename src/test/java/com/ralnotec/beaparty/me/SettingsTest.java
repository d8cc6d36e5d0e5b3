/*
 * Checks Settings: the language switch, the cache size and clearing, the chat notification
 * switches, About and the update check. The language test loops over four radio choices; each one
 * finishes Settings, stores a language key in AppSp and restarts MainActivity, and the test then
 * starts fresh screens to read the translated texts. Notification switches are stored in the IM
 * helper's model, so a newly started screen reads back what the last one saved. The update check
 * compares the installed version code with the release record's build, and stores the outcome in
 * AppSp, where Settings reads it for its red dot.
 */
package com.ralnotec.beaparty.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.ralnotec.beaparty.AppTest;
import com.ralnotec.beaparty.MainActivity;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.me.ui.AboutActivity;
import com.ralnotec.beaparty.me.ui.MeFragment;
import com.ralnotec.beaparty.me.ui.MessageNotDisturbActivity;
import com.ralnotec.beaparty.me.ui.SettingActivity;
import com.ralnotec.beaparty.sp.AppSp;
import com.ralnotec.beaparty.xmpp.IMHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * Jobs 89 to 92 in Settings: the language, the cache, the chat notifications, About and updates.
 */
public class SettingsTest extends AppTest {

    /**
     * Each offered language, chosen in Settings, shows its own texts on Settings, the Me tab and
     * its + menu; both Traditional choices take the Taiwan texts.
     */
    @Test
    public void switchLanguage() throws Exception {
        signIn("61234567");
        beaconService();
        // Each row holds the radio button id, the stored language key, then the expected Settings
        // title, language label, Me tab device label and + menu search item.
        Object[][] choices = {
                {R.id.rb_zh, "langChangeZHCN", "设置", "简体中文", "我的设备", "全城寻找"},
                {R.id.rb_zh_rtw, "langChangeZHrTW", "設定", "繁體中文(臺灣)", "我的裝置", "全城尋找"},
                {R.id.rb_zh_rhk, "langChangeZHrHK", "設定", "繁體中文(香港)", "我的裝置", "全城尋找"},
                {R.id.rb_jp, "langChangeJP", "設定", "日本語", "マイデバイス", "市内全域で捜索"},
        };
        for (Object[] choice : choices) {
            SettingActivity settings = start(SettingActivity.class);
            click(settings, R.id.change_lang_rl);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The radio id is stored boxed in an Object array, so it is cast back to Integer for
            // the lookup.
            dialog.findViewById((Integer) choice[0]).performClick();
            ok();

            assertTrue(settings.isFinishing());
            Intent restart = nextStarted();
            assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
            // getAppLang is given an empty default, so a match proves the key was stored.
            assertEquals(choice[1], AppSp.getInstance(app()).getAppLang(""));
            // A newly started Settings screen shows its texts in the chosen language.
            settings = start(SettingActivity.class);
            assertEquals(choice[2], text(settings, R.id.tv_activity_title));
            assertEquals(choice[3], text(settings, R.id.tv_change_lang));

            MainActivity main = start(MainActivity.class, restart);
            click(main, R.id.rb_me);
            assertEquals(choice[4], text(main, R.id.tv_my_device));
            // The + button belongs to MeFragment's view, so it is found by scanning the fragments.
            for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
                if (tab instanceof MeFragment) {
                    tab.getView().findViewById(R.id.title_bar_more).performClick();
                }
            }
            // The + menu is a popup window, read through the application's latest popup.
            View menu = shadowOf(app()).getLatestPopupWindow().getContentView();
            assertEquals(choice[5], ((TextView) menu.findViewById(R.id.tv_global_search)).getText().toString());
        }
    }

    @Test
    public void clearCache() throws Exception {
        File dir = new File(app().mAppDir, "images");
        dir.mkdirs();
        // 2048 bytes under images plus 10 in a log file, both under mAppDir, make 2058 bytes; 2058
        // / 1024 is about 2.0098, shown as 2.01KB.
        Files.write(new File(dir, "a.jpg").toPath(), new byte[2048]);
        Files.write(new File(app().mAppDir, "b.log").toPath(), new byte[10]);
        SettingActivity settings = start(SettingActivity.class);
        assertEquals("2.01KB", text(settings, R.id.cache_tv));

        click(settings, R.id.clear_cache_rl);
        // Clearing completes asynchronously, so the test waits for the completion toast before
        // checking 0B and that the images folder is gone.
        waitUntil(() -> app().getString(R.string.clear_completed).equals(lastToast()));
        assertEquals("0B", text(settings, R.id.cache_tv));
        assertFalse(dir.exists());
    }

    @Test
    public void chatNotificationSettings() throws Exception {
        click(start(SettingActivity.class), R.id.shield_chat_all);
        assertEquals(MessageNotDisturbActivity.class.getName(), nextStarted().getComponent().getClassName());
        MessageNotDisturbActivity activity = start(MessageNotDisturbActivity.class);
        // Each click flips the switch and stores the new value in the model at once.
        click(activity, R.id.switch_sound);
        assertFalse(IMHelper.getInstance().getModel().getSettingMsgSound());
        click(activity, R.id.switch_notification);
        assertFalse(IMHelper.getInstance().getModel().getSettingMsgNotification());
        // Turning notifications off hides the sound row.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_switch_sound).getVisibility());

        // Opened again, the screen shows what was stored.
        activity = start(MessageNotDisturbActivity.class);
        // In a new screen the vibrate row stays hidden as well, because notifications are still
        // stored as off.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_switch_vibrate).getVisibility());
        click(activity, R.id.switch_notification);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_switch_sound).getVisibility());
        // Turning notifications back on shows the sound row again, with sound still off as stored
        // earlier.
        assertFalse(((EaseSwitchButton) activity.findViewById(R.id.switch_sound)).isSwitchOpen());
        assertTrue(IMHelper.getInstance().getModel().getSettingMsgNotification());
    }

    @Test
    public void aboutAndCheckForUpdates() throws Exception {
        SettingActivity settings = start(SettingActivity.class);
        idle();
        // With the installed build equal to the release's, Settings shows no red dot.
        assertEquals(View.GONE, settings.findViewById(R.id.iv_red_dot).getVisibility());
        click(settings, R.id.about_us_rl);
        assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());

        AboutActivity about = start(AboutActivity.class);
        assertTrue(text(about, R.id.version_tv).endsWith("（Build 146）"));
        click(about, R.id.tv_update);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With no newer build, the dialog and the button both say the app is up to date.
        assertEquals(app().getString(R.string.already_latest_version), shadowOf(dialog).getMessage().toString());
        assertEquals(app().getString(R.string.already_latest_version), text(about, R.id.tv_update));
        // The default passed is true, so reading false shows the check stored false.
        assertFalse(AppSp.getInstance(app()).getHasNewVersion(true));

        // An installed build older than the release record's 146 has a newer version to get: 2.1.2.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 145;
        settings = start(SettingActivity.class);
        idle();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.iv_red_dot).getVisibility());
        about = start(AboutActivity.class);
        // Settings shows the red dot, and About offers to update before the button is clicked.
        assertEquals(app().getString(R.string.app_upadte_now), text(about, R.id.tv_update));
        click(about, R.id.tv_update);
        assertEquals("2.1.2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(app().getString(R.string.app_check_upadte), text(about, R.id.tv_update));
        // The default passed is false here, so reading true shows the flag was stored.
        assertTrue(AppSp.getInstance(app()).getHasNewVersion(false));
    }
}
