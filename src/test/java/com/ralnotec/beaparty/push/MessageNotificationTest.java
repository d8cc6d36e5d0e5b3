/*
 * Signs in, opens the chats tab and has a friend send text messages in three situations. With the
 * main screen in the foreground, the friend's conversation row shows one unread message and
 * nothing is posted. With the screen paused and stopped, one notification on the "chat" channel
 * must appear, titled with the friend's nickname, and its intent must open ChatActivity for that
 * friend. After the notification switch in the settings screen is turned off, a further message
 * posts nothing.
 */
package com.ralnotec.beaparty.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMChatServer;
import com.hyphenate.chat.EMMessage;
import com.ralnotec.beaparty.AppTest;
import com.ralnotec.beaparty.MainActivity;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.chats.ui.ChatActivity;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.ui.MessageNotDisturbActivity;
import com.ralnotec.beaparty.sp.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Job 60: a message received while the app is open counts as unread on the chats tab; in the
 * background it posts a notification that opens the chat; switched off in the settings, none.
 */
public class MessageNotificationTest extends AppTest {

    @Test
    public void messagesNotifyAndCountUnread() throws Exception {
        JSONObject friend = otherUser("60000001");
        User me = signIn("60000002");
        beaconService();
        // An ActivityController is kept, rather than start() being used, so that the same activity
        // can later be paused and stopped to put the app in the background.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.rb_chats);
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);

        // The message is addressed to the signed-in user, with the friend's id given to send() as
        // the first argument.
        EMChatServer.getInstance().send(friend.getString("id"), EMMessage.createTxtSendMessage("hello", me.getId()));
        ListView list = (ListView) main.get().findViewById(R.id.lv_conversation);
        // Two rows are expected, and the friend's conversation is read from row 1.
        waitUntil(() -> list.getCount() == 2);
        TextView unread = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_unread_num);
        assertEquals("1", unread.getText().toString());
        assertEquals(0, notifications.size());

        // Pausing and stopping the only activity puts the app in the background, and the next
        // message should now notify.
        main.pause().stop();
        EMChatServer.getInstance().send(friend.getString("id"), EMMessage.createTxtSendMessage("still there?", me.getId()));
        waitUntil(() -> notifications.size() == 1);
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("chat", notification.getChannelId());
        assertEquals(friend.getString("nickname"), notification.extras.getString(Notification.EXTRA_TITLE));
        // The shadow of the PendingIntent hands back the intent it was built from, so the test can
        // check the target screen and its userId extra.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(friend.getString("id"), open.getStringExtra("userId"));
        TextView name = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_name);
        assertEquals(friend.getString("nickname"), name.getText().toString());

        // The settings screen is built through its own controller, so it can be stopped after the
        // toggle without touching the paused main screen.
        ActivityController<MessageNotDisturbActivity> settings = Robolectric.buildActivity(MessageNotDisturbActivity.class).setup();
        click(settings.get(), R.id.switch_notification);
        assertFalse(PreferenceManager.getInstance().getSettingMsgNotification());
        settings.pause().stop();
        // Clearing the earlier notification means that the size of 0 checked below shows no new
        // notification was posted, rather than an old one being counted.
        manager.cancelAll();
        EMChatServer.getInstance().send(friend.getString("id"), EMMessage.createTxtSendMessage("hello?", me.getId()));
        // A single idle is used instead of waitUntil, because the test waits for something not to
        // happen.
        idle();
        assertEquals(0, notifications.size());
    }
}
