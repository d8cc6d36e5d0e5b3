/*
 * Creates one beacon action of each of seven kinds for the signed-in user's beacon by driving the
 * app's screens, then reads every saved action back from the DAO and compares them as a set of
 * strings. The notification, music, app and website screens are reached through the trigger screen
 * and then the function list. The call, message and volume screens are started straight from an
 * intent that carries the beacon bean. The nested provider answers media queries with one song
 * row, so the song picker has exactly one entry. Sign-in and the beacon from myBeacon() must be in
 * place before any screen opens.
 */
package com.ralnotec.beaparty.beacon.actions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.SeekBar;

import com.edmodo.rangebar.RangeBar;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beacon.domains.BeaconActionBean;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconActionDao;
import com.ralnotec.beaparty.beacon.ui.CreateActionActivity;
import com.ralnotec.beaparty.beacon.ui.EventAddFunctionActivity;
import com.ralnotec.beaparty.beacon.ui.OpenAppActivity;
import com.ralnotec.beaparty.beacon.ui.OpenWebSiteActivity;
import com.ralnotec.beaparty.beacon.ui.PhoneCallActivity;
import com.ralnotec.beaparty.beacon.ui.PlayMusicActivity;
import com.ralnotec.beaparty.beacon.ui.SelectMusicActivity;
import com.ralnotec.beaparty.beacon.ui.SendMessageActivity;
import com.ralnotec.beaparty.beacon.ui.SendNotifacationActivity;
import com.ralnotec.beaparty.beacon.ui.VolumeChangeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

/**
 * Job 79: an action of each kind for my beacon. Notification, music, app and website are picked
 * from the list after the trigger screen; the call, SMS and volume screens start by intent.
 */
public class CreateActionTest extends ActionTest {

    @Test
    public void createsEachKindOfAction() throws Exception {
        signIn("61230079");
        BeaconInfo keys = myBeacon();

        SendNotifacationActivity notify = kind(keys, 0, SendNotifacationActivity.class);
        // The content box starts pre-filled with the beacon's name and the default trigger text,
        // so this checks the default before it is replaced.
        assertEquals("Keys Runs when the beacon is within 30 m", text(notify, R.id.et_content));
        // A lone space counts as empty content. The confirm click is refused with the toast
        // checked on the next lines, and no action is saved.
        type(notify, R.id.et_content, " ");
        click(notify, R.id.tv_confirm);
        assertEquals(app().getString(R.string.please_input_send_msg_content), lastToast());
        type(notify, R.id.et_content, "Keys are here");
        // Choosing the run-once option gives this action disposable flag 1 in its expected row
        // below.
        click(notify, R.id.rb_action_onece_times);
        click(notify, R.id.tv_confirm);

        // The song must be registered before the music screen opens, so its picker finds the row
        // when it queries the media library.
        deviceHasSong("/sdcard/Music/alarm.mp3", "Alarm");
        playableMedia();
        PlayMusicActivity music = kind(keys, 1, PlayMusicActivity.class);
        click(music, R.id.rl_select_music);
        // The picker is opened for a result; this intent is kept so the result can be matched back
        // to the music screen.
        Intent pick = nextStarted();
        SelectMusicActivity songs = start(SelectMusicActivity.class, pick);
        tapRow(songs.findViewById(R.id.lv_show_music), 0);
        click(songs, R.id.stv_save);
        // Hands the picker's result to the music screen as if the picker had returned, so the
        // chosen song's name and path reach it.
        shadowOf(music).receiveResult(pick, Activity.RESULT_OK, shadowOf(songs).getResultIntent());
        assertEquals("Alarm", text(music, R.id.tv_music_name));
        click(music, R.id.btn_sure);

        installApp("com.example.torch", "Torch");
        OpenAppActivity apps = kind(keys, 2, OpenAppActivity.class);
        // No confirm click follows. Tapping the row is enough to produce the action that is
        // expected with the package name as its content.
        tapRow(apps.findViewById(R.id.lv_show_app_info), 0);

        // Built by hand rather than through kind(), because the leave option and the range must be
        // set before confirming. The expected row for this action has trigger 0 and radius 3, not
        // 1 and 30.
        CreateActionActivity create = start(CreateActionActivity.class, with(CreateActionActivity.class, bean(keys)));
        click(create, R.id.ll_leave_but);
        ((RangeBar) create.findViewById(R.id.rangebar)).setThumbIndices(0, 1);
        click(create, R.id.btn_confirm);
        tapRow(next(EventAddFunctionActivity.class).findViewById(R.id.addfunction_list), 3);
        OpenWebSiteActivity web = next(OpenWebSiteActivity.class);
        type(web, R.id.et_url, "https://example.com/welcome");
        click(web, R.id.btn_confirm);

        // The typed number contains a space, but the expected row stores "61234567", so the space
        // is dropped before saving.
        PhoneCallActivity call = start(PhoneCallActivity.class, with(PhoneCallActivity.class, bean(keys)));
        type(call, R.id.et_contacts, "6123 4567");
        click(call, R.id.btn_confirm);

        SendMessageActivity sms = start(SendMessageActivity.class, with(SendMessageActivity.class, bean(keys)));
        type(sms, R.id.edt_contacts, "61234568");
        type(sms, R.id.edt_message_comment, "I forgot my keys");
        click(sms, R.id.btn_confirm);

        VolumeChangeActivity volume = start(VolumeChangeActivity.class, with(VolumeChangeActivity.class, bean(keys)));
        SeekBar bar = volume.findViewById(R.id.seekBar);
        // setProgress alone does not call onStopTrackingTouch, so the listener is called directly.
        // The level 2 is saved as the action's content.
        bar.setProgress(2);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        click(volume, R.id.btn_sure);

        // A TreeSet makes the check ignore save order. Two actions that render the same string
        // would collapse into one entry and fail the comparison.
        Set<String> saved = new TreeSet<>();
        for (BeaconActionBean a : BeaconActionDao.getInstance().getAllActions()) {
            // Each entry is type, trigger, radius, disposable flag, content and telephone, joined
            // by spaces. Unset fields print as "null".
            saved.add(a.getActionType() + " " + a.getActionTrigger() + " " + a.getActionRadius() + " "
                    + a.getIsDisposable() + " " + a.getActionContent() + " " + a.getTelephone());
        }
        assertEquals(new TreeSet<>(Arrays.asList(
                "0 1 30 1 Keys are here null",
                "1 1 30 0 /sdcard/Music/alarm.mp3 null",
                "2 1 30 1 null 61234567",
                "3 1 30 1 I forgot my keys 61234568",
                "4 1 30 1 com.example.torch null",
                "5 0 3 1 https://example.com/welcome null",
                "6 1 30 1 2 null")), saved);
    }

    /** The trigger screen, then the kind at this position of the list of four. */
    private static <T extends Activity> T kind(BeaconInfo keys, int position, Class<T> screen) {
        // Each call opens a fresh trigger screen and confirms the default trigger, so every kind
        // made this way gets trigger 1 and radius 30.
        CreateActionActivity create = start(CreateActionActivity.class, with(CreateActionActivity.class, bean(keys)));
        click(create, R.id.btn_confirm);
        // The position is the row index in the function list: 0 is notification, 1 is music, 2 is
        // app and 3 is website in this test.
        tapRow(next(EventAddFunctionActivity.class).findViewById(R.id.addfunction_list), position);
        return next(screen);
    }

    /** The phone's media library holds this one song. */
    private static void deviceHasSong(String path, String title) {
        // The row is static and is read at query time, so it must be set before the provider
        // answers. Its order matches the cursor columns: path, title, then a duration of 3000.
        Songs.row = new Object[]{path, title, "3000"};
        // Registers the provider under the "media" authority, which is the one MediaStore content
        // URIs use, so the app's song query reaches it.
        Robolectric.setupContentProvider(Songs.class, "media");
    }

    public static class Songs extends ContentProvider {
        static Object[] row;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri, projection, selection, args and order are all ignored. Every query returns
            // the same one-row cursor.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION});
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports a successful load. The provider keeps no state of its own
            // besides the static row.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
