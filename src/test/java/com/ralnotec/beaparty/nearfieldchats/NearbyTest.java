/*
 * Drives four end-to-end flows of the near-field features through Robolectric: finding a nearby
 * user by a ranged beacon, finding one by GPS, creating a room on the signed-in user's own beacon,
 * and opening a room posted near a ranged beacon. Each test first seeds server state through
 * another account or direct API calls. It then signs in, fakes radio or location input and starts
 * the screen. It polls with waitUntil until the list fills, and checks screens through the intent
 * from nextStarted, or from awaitStarted when a background call leads to the launch.
 */
package com.ralnotec.beaparty.nearfieldchats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMChatServer;
import com.hyphenate.chat.EMMessage;
import com.ralnotec.beaparty.MainActivity;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.chats.ui.ChatActivity;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.contacts.ui.BasicInfoActivity;
import com.ralnotec.beaparty.contacts.ui.FindFriendForNearbyActivity;
import com.ralnotec.beaparty.me.ui.SideFriendActivity;
import com.ralnotec.beaparty.nearfieldchats.domains.NearFieldRoom;
import com.ralnotec.beaparty.nearfieldchats.repositorys.dao.NearFieldRoomDao;
import com.ralnotec.beaparty.nearfieldchats.ui.NearFieldRoomActitivty;
import com.ralnotec.beaparty.nearfieldchats.ui.SelectDevicesActivity;

import org.altbeacon.beacon.service.Radio;
import com.ralnotec.beaparty.beacon.RangedBeaconTest;
import com.ralnotec.beaparty.beacon.ui.MyBeaconActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Jobs 62 to 65: nearby people by beacon and by GPS, near-field rooms on my beacons and nearby.
 */
public class NearbyTest extends RangedBeaconTest {

    @Test
    public void nearbyPeopleByBeacon() throws Exception {
        // The other account's JSON carries its id, access token and a beacon object; that beacon
        // is the one ranged below, so the search has this user to find.
        JSONObject other = otherUser("62000001");
        signIn("62000002");
        beaconService();
        SideFriendActivity activity = start(SideFriendActivity.class);
        // Lets the started activity settle before a beacon is ranged.
        idle();

        // Ranging the other user's beacon before pressing the search button gives the scan a
        // result; a count of 1 on the list shows it arrived.
        range(beacon(other.getJSONObject("beacon")));
        click(activity, R.id.btn_empty);
        ListView list = (ListView) activity.findViewById(R.id.lv_nearby_result);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        Intent profile = nextStarted();
        assertEquals(BasicInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen is told whose profile to show through the userId extra.
        assertEquals(other.getString("id"), profile.getStringExtra("userId"));
    }

    @Test
    public void nearbyUsersByGps() throws Exception {
        JSONObject other = otherUser("63000001");
        // The other user reports a position straight to the server with their own token, so a GPS
        // search has someone to return.
        call("PUT", ApiConfig.UPDATE_LOCATION_URL, other.getString("access_token"), "{\"latitude\":22.3,\"longitude\":114.17}");
        signIn("63000002");
        // Fine location is granted before the screen starts so its location request is not
        // refused.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The phone is put a thousandth of a degree north and east of the other user's reported
        // position, close enough to count as nearby.
        placePhone(22.301, 114.171);

        FindFriendForNearbyActivity activity = start(FindFriendForNearbyActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.lv_nearby_result);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        assertEquals(other.getString("id"), nextStarted().getStringExtra("userId"));
    }

    @Test
    public void createRoomOnMyBeacons() throws Exception {
        // Binds major 10, minor 64, named Desk, to the new account on the server; the beacon
        // ranged below uses the same major and minor so it matches the bound one.
        bindOnServer(signIn("64000001").getAccess_token(), 10, 64, "Desk");
        beaconService();
        ListView mine = start(MyBeaconActivity.class).findViewById(R.id.list_view);
        // The test goes on only after the bound beacon is listed on the my-beacons screen.
        waitUntil(() -> mine.getAdapter().getCount() == 1);
        range(beacon(10, 64, -60));
        SelectDevicesActivity activity = start(SelectDevicesActivity.class);
        idle();

        // Pressing OK with no device selected must give the please-select toast rather than the
        // confirm dialog.
        click(activity, R.id.ok_btn);
        ok();
        assertEquals(app().getString(R.string.please_select_device), lastToast());

        // Selects the one listed device; OK then raises a confirm dialog and, after that, a dialog
        // with a text field for the room name.
        shadowOf((ListView) activity.findViewById(android.R.id.list)).performItemClick(0);
        click(activity, R.id.ok_btn);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(R.string.beacon_nearby), shadowOf(confirm).getMessage());
        ok();
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(name).getView()).setText("Lunch");
        ok();

        // Room creation finishes after a background call, so the chat launch is polled for rather
        // than read at once.
        Intent chat = awaitStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The room is read back from the local store; as its first entry, its id must match the
        // userId the chat screen was opened with.
        NearFieldRoom room = NearFieldRoomDao.getInstance().getAllNearFieldRooms().get(0);
        assertEquals("Lunch", room.getName());
        assertEquals(room.getId(), chat.getStringExtra("userId"));
    }

    @Test
    public void joinNearbyRoom() throws Exception {
        JSONObject other = otherUser("65000001");
        // The beacon identity is kept as JSON so it can go into the room body and also be turned
        // into the ranged advert through beacon(JSONObject).
        String corner = "{\"uuid\":\"FDA50693-A4E2-4FB1-AFCF-C6EB07647825\",\"majorId\":\"10\",\"minorId\":\"65\"}";
        // The server's reply to room creation is parsed as a JSON string to get the room id.
        String roomId = JSON.parseObject(call("POST", ApiConfig.NEAR_FIELD_ROOM_URL, other.getString("access_token"),
                "{\"name\":\"Corner\",\"beacons\":[" + corner + "]}"), String.class);
        String me = signIn("65000002").getId();
        beaconService();
        range(beacon(JSON.parseObject(corner)));
        MainActivity main = start(MainActivity.class);
        // The room list is reached through the Chats tab and its near-field row; the intent that
        // click starts is used to start the room screen.
        click(main, R.id.rb_chats);
        click(main, R.id.rl_near_field_room_msg);
        NearFieldRoomActitivty rooms = start(NearFieldRoomActitivty.class, nextStarted());

        ListView list = (ListView) rooms.findViewById(R.id.lv_near_field_room);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        // A message in the listed room arrives on the chat SDK's worker thread.
        EMChatServer.getInstance().joinChatRoom(roomId, me);
        // Both accounts are joined to the room before the message is sent as the other user.
        EMChatServer.getInstance().joinChatRoom(roomId, other.getString("id"));
        EMMessage hello = EMMessage.createTxtSendMessage("Hello corner", roomId);
        hello.setChatType(EMMessage.ChatType.ChatRoom);
        // The one-slot array carries any error out of the worker thread, because the lambda cannot
        // assign a local; it is checked only after join.
        Throwable[] failure = new Throwable[1];
        Thread sdk = new Thread(() -> {
            try {
                EMChatServer.getInstance().send(other.getString("id"), hello);
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        sdk.start();
        // join waits for the send to finish, and idle then runs what it posted to the main thread,
        // so the row is current before it is read.
        sdk.join();
        idle();
        assertNull(failure[0]);
        // The row's last-content field shows the text just sent.
        assertEquals("Hello corner", ((TextView) list.getChildAt(0).findViewById(R.id.tv_last_content)).getText().toString());
        shadowOf(list).performItemClick(0);
        Intent chat = awaitStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(roomId, chat.getStringExtra("userId"));
    }

    /** The next activity the app starts, once a background call has led to it. */
    static Intent awaitStarted() throws Exception {
        // The one-slot array lets the polling lambda keep the intent it saw, since a lambda cannot
        // assign a local; polling stops at the first non-null result.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    static Radio.Advert beacon(JSONObject id) {
        // getIntValue turns major and minor strings such as "10" into ints; the address and the
        // last two numbers are the same for every call of this method.
        return Radio.iBeacon("00:11:22:33:44:55", id.getString("uuid"), id.getIntValue("majorId"), id.getIntValue("minorId"), -59, -60);
    }
}
