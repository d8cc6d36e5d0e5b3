/*
 * Covers one-to-one chats, group chats made from friends, an event's group chat, and sharing or
 * inviting to an event. Other users exist on the backend, and they act through the chat server
 * singleton, whose messages and group changes reach the app's client. Each test signs in first,
 * makes friends where needed, then drives screens and hands results between them with shadowOf.
 * Asynchronous server work is awaited with waitUntil before any assertion.
 */
package com.ralnotec.beaparty.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMChatServer;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.chats.ui.ChatActivity;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.contacts.ui.GroupPickContactsActivity;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.parties.ui.OrdinaryEventInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 35, 36, 58 and 59: chats, group chats, and an event's group chat, share and invitations. */
public class ChatTest extends ContactsTestBase {

    /**
     * The message list of a chat screen. Its rows are read through the adapter, so views that are
     * not drawn can still be inspected.
     */
    private static ListView messages(ChatActivity chat) {
        return (ListView) chat.findViewById(R.id.lv_chat_message);
    }

    private static String title(ChatActivity chat) {
        return ((TextView) chat.findViewById(R.id.tv_activity_title)).getText().toString();
    }

    /** Sends a text from the chat screen, then lets the other side answer through the chat server. */
    private static void talk(ChatActivity chat, String mine, String from, EMMessage answer) throws Exception {
        type(chat, R.id.et_chat_input, mine);
        click(chat, R.id.btn_chat_send);
        EMChatServer.getInstance().send(from, answer);
        // Waits for exactly two rows, the sent text and the answer, so the chat must open with an
        // empty history. Row 0 is the text sent from this screen.
        waitUntil(() -> messages(chat).getCount() == 2);
        assertEquals(EMMessage.Status.SUCCESS, ((EMMessage) messages(chat).getItemAtPosition(0)).status());
    }

    /** Ticks the first friend in the picker and confirms; the dialog asks a group name unless inviting. */
    private static void pick(GroupPickContactsActivity picker, String groupName) {
        // Item 0 is the first friend in the list. In each test here that friend is the only one.
        shadowOf((ListView) picker.findViewById(R.id.list)).performItemClick(0);
        click(picker, R.id.btn_pick_save);
        // With a null name, no dialog is read. This is the invitation path, where the picker only
        // returns the picked friends.
        if (groupName != null) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText(groupName);
            ok();
        }
    }

    @Test
    public void chatOneToOneAndInGroup() throws Exception {
        User me = signIn("61000001");
        String bob = otherUser("61000002", "Bobby").getString("id");
        befriend(me.getId(), bob);
        click(profile(bob), R.id.sbtn_send_msg);
        ChatActivity chat = start(ChatActivity.class, nextStarted());
        assertEquals("Bobby", title(chat));
        talk(chat, "hello Bob", bob, EMMessage.createTxtSendMessage("hi there", me.getId()));
        // Row 1 is the answer. Its name field must show the sender's nickname, not the raw id.
        TextView received = (TextView) messages(chat).getAdapter().getView(1, null, messages(chat)).findViewById(R.id.tv_chat_name);
        assertEquals("Bobby", received.getText().toString());

        // The other user owns group "g1", named "Picnic", with the signed-in user as its one
        // invited member.
        EMChatServer.getInstance().createGroup("g1", bob, "Picnic", new String[]{me.getId()}, null);
        // chatType 2 opens a group conversation, and the userId extra then carries the group id.
        chat = start(ChatActivity.class, new Intent(app(), ChatActivity.class).putExtra("userId", "g1").putExtra("chatType", 2));
        assertEquals("Picnic", title(chat));
        EMMessage answer = EMMessage.createTxtSendMessage("welcome", "g1");
        answer.setChatType(EMMessage.ChatType.GroupChat);
        talk(chat, "hello all", bob, answer);
    }

    @Test
    public void createGroupChatFromFriends() throws Exception {
        User me = signIn("61000001");
        String bob = otherUser("61000002", "Bobby").getString("id");
        befriend(me.getId(), bob);
        GroupPickContactsActivity picker = start(GroupPickContactsActivity.class);
        // Saving with nothing ticked is refused with a toast, and the picker stays open.
        click(picker, R.id.btn_pick_save);
        assertEquals(picker.getString(R.string.please_select_friend), lastToast());

        pick(picker, "Picnic");
        // The group is created asynchronously, so the test waits for the picker to finish before
        // taking the started chat intent.
        waitUntil(picker::isFinishing);
        Intent chat = nextStarted();
        assertEquals(2, chat.getIntExtra("chatType", 0));
        assertTrue(EMClient.getInstance().groupManager().getGroup(chat.getStringExtra("userId")).getMembers().contains(bob));
    }

    /** An event of the token's user on the backend, with its group chat; its id and its group chat's id. */
    private static JSONObject newEvent(String token) throws Exception {
        // Times are in seconds. The event starts one hour from now and ends two hours from now, so
        // it is still upcoming when it is opened.
        long now = System.currentTimeMillis() / 1000;
        String body = "{\"title\":\"Picnic\",\"description\":\"In the park\",\"classify_id\":1,\"is_public\":1,"
                + "\"is_cre_room\":1,\"mucRoom\":{\"name\":\"Picnic group\"},"
                + "\"start_time\":" + (now + 3600) + ",\"end_time\":" + (now + 7200) + "}";
        // The parsed response carries party_id and a mucRoom object whose id is the event's group
        // chat.
        return JSON.parseObject(call("POST", ApiConfig.PARTY_RELEASE_URL, token, body));
    }

    private static OrdinaryEventInfoActivity eventScreen(String id) throws Exception {
        final OrdinaryEventInfoActivity screen = start(OrdinaryEventInfoActivity.class,
                new Intent(app(), OrdinaryEventInfoActivity.class).putExtra("eventId", id));
        // The title is filled only after the event loads, so an empty title means it is still
        // loading.
        waitUntil(() -> ((TextView) screen.findViewById(R.id.tv_event_title)).length() > 0);
        return screen;
    }

    @Test
    public void openEventGroupChat() throws Exception {
        // The event is created by the other user through a token only, before the signed-in user
        // opens it.
        JSONObject event = newEvent(token("61000002"));
        signIn("61000001");
        OrdinaryEventInfoActivity screen = eventScreen(event.getString("party_id"));
        click(screen, R.id.fl_event_centre_click);
        // The group chat entry becomes visible only after the centre action, so the test waits for
        // it.
        waitUntil(() -> screen.findViewById(R.id.tv_group_chat).isShown());
        assertEquals("Group chat", text(screen, R.id.tv_group_chat));
        click(screen, R.id.tv_group_chat);
        ChatActivity chat = start(ChatActivity.class, nextStarted());
        assertEquals("Picnic group", title(chat));
        // the creator and I
        assertEquals(2, EMClient.getInstance().groupManager().getGroup(event.getJSONObject("mucRoom").getString("id")).getMembers().size());
    }

    @Test
    public void shareAndInviteToEvent() throws Exception {
        User me = signIn("61000001");
        String bob = otherUser("61000002", "Bobby").getString("id");
        befriend(me.getId(), bob);
        String id = newEvent(me.getAccess_token()).getString("party_id");
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The package is installed so the share dialog can target it. Grid item 0 is expected to
        // send to that package.
        shadowOf(app().getPackageManager()).installPackage(weChat);
        OrdinaryEventInfoActivity screen = eventScreen(id);

        click(screen, R.id.fl_event_share);
        shadowOf((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_grid)).performItemClick(0);
        Intent shared = nextStarted();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.tencent.mm", shared.getPackage());
        // The shared text must end with the event's share link, which is the share URL with the
        // event id appended.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith(ApiConfig.PARTY_SHARE_URL + id));

        click(screen, R.id.fl_event_share);
        // Grid item 6 opens the friend picker for a result, so the invitation goes through the
        // picker rather than a send intent.
        shadowOf((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_grid)).performItemClick(6);
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        GroupPickContactsActivity picker = Robolectric.buildActivity(GroupPickContactsActivity.class, request.intent).setup().get();
        pick(picker, null);
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        // The invitation is the last message in the conversation with the picked friend. It is
        // marked by its message-type attribute and carries the event id.
        EMMessage invitation = EMClient.getInstance().chatManager().getConversation(bob).getLastMessage();
        assertEquals("party", invitation.getStringAttribute("ext_message_type"));
        assertEquals(id, invitation.getStringAttribute("party_id"));
        assertEquals(EMMessage.Status.SUCCESS, invitation.status());
        ChatActivity chat = start(ChatActivity.class, new Intent(app(), ChatActivity.class).putExtra("userId", bob));
        // Tapping the invitation row must open the event screen for the same id.
        shadowOf(messages(chat)).performItemClick(0);
        assertEquals(id, nextStarted().getStringExtra("eventId"));
    }
}
