package com.ralnotec.beaparty.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.ralnotec.beaparty.AppTest;
import com.ralnotec.beaparty.MainActivity;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.me.ui.AboutActivity;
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

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void switchLanguageToChinese() throws Exception {
        signIn("61234567");
        SettingActivity settings = start(SettingActivity.class);
        assertEquals("Setting", text(settings, R.id.tv_activity_title));
        click(settings, R.id.change_lang_rl);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.rb_zh).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(settings.isFinishing());
        Intent restart = nextStarted();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("langChangeZHCN", AppSp.getInstance(app()).getAppLang(""));
        settings = start(SettingActivity.class);
        assertEquals("设置", text(settings, R.id.tv_activity_title));
        assertEquals("简体中文", text(settings, R.id.tv_change_lang));
    }

    @Test
    public void clearCache() throws Exception {
        File dir = new File(app().mAppDir, "images");
        dir.mkdirs();
        Files.write(new File(dir, "a.jpg").toPath(), new byte[2048]);
        Files.write(new File(app().mAppDir, "b.log").toPath(), new byte[10]);
        SettingActivity settings = start(SettingActivity.class);
        assertEquals("2.01KB", text(settings, R.id.cache_tv));

        click(settings, R.id.clear_cache_rl);
        waitUntil(() -> app().getString(R.string.clear_completed).equals(lastToast()));
        assertEquals("0B", text(settings, R.id.cache_tv));
        assertFalse(dir.exists());
    }

    @Test
    public void chatNotificationSettings() throws Exception {
        click(start(SettingActivity.class), R.id.shield_chat_all);
        assertEquals(MessageNotDisturbActivity.class.getName(), nextStarted().getComponent().getClassName());
        MessageNotDisturbActivity activity = start(MessageNotDisturbActivity.class);
        click(activity, R.id.switch_sound);
        assertFalse(IMHelper.getInstance().getModel().getSettingMsgSound());
        click(activity, R.id.switch_notification);
        assertFalse(IMHelper.getInstance().getModel().getSettingMsgNotification());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_switch_sound).getVisibility());

        // Opened again, the screen shows what was stored.
        activity = start(MessageNotDisturbActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_switch_vibrate).getVisibility());
        click(activity, R.id.switch_notification);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_switch_sound).getVisibility());
        assertFalse(((EaseSwitchButton) activity.findViewById(R.id.switch_sound)).isSwitchOpen());
        assertTrue(IMHelper.getInstance().getModel().getSettingMsgNotification());
    }

    @Test
    public void aboutAndCheckForUpdates() throws Exception {
        SettingActivity settings = start(SettingActivity.class);
        idle();
        assertEquals(View.GONE, settings.findViewById(R.id.iv_red_dot).getVisibility());
        click(settings, R.id.about_us_rl);
        assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());

        AboutActivity about = start(AboutActivity.class);
        assertTrue(text(about, R.id.version_tv).endsWith("（Build 146）"));
        click(about, R.id.tv_update);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(R.string.already_latest_version), shadowOf(dialog).getMessage().toString());
        assertEquals(app().getString(R.string.already_latest_version), text(about, R.id.tv_update));
        assertFalse(AppSp.getInstance(app()).getHasNewVersion(true));
    }
}
