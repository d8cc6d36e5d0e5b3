package com.ralnotec.beaparty.groupfinds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralnotec.beaparty.AppTest;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beacon.service.BeaconService;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.groupfinds.ui.GroupFindActivity;

import org.altbeacon.beacon.service.Radio;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.junit.After;

import java.util.Collections;

import beaparty.server.Billing;
import beaparty.server.SmsGateway;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Helpers of the group-find and money job tests: other users act over plain HTTP with their own
 * session token, and ranged beacons reach the range notifier the app's BeaconService registered.
 */
public abstract class GroupFindTestBase extends AppTest {

    public static final String UUID = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825";
    private static final OkHttpClient HTTP = new OkHttpClient();


    /** The payment service outlives the test's Application. */
    @After
    public void unpaid() {
        Billing.setPaid(false);
    }

    /** Another account, signed in through the backend's SMS login; its session token. */
    public static String token(String telephone) throws Exception {
        HTTP.newCall(new Request.Builder().url(ApiConfig.SMS_SEND_URL + "?zone=852&telephone=" + telephone)
                .build()).execute().close();
        return JSON.parseObject(call("POST", ApiConfig.SMS_LOGIN_URL, null, "{\"telephone\":\"" + telephone
                + "\",\"verificationCode\":\"" + SmsGateway.lastCode(telephone) + "\",\"zone\":\"852\"}"))
                .getString("access_token");
    }

    /** One API call as the token's user; the answer's body. */
    public static String call(String method, String url, String token, String json) throws Exception {
        Request.Builder request = new Request.Builder().url(url).method(method,
                json == null ? null : RequestBody.create(MediaType.parse("application/json"), json));
        if (token != null) {
            request.header("Cookie", "access_token=" + token);
        }
        return HTTP.newCall(request.build()).execute().body().string();
    }

    /** A group find of the token's user, lost at the Shenzhen civic centre, with beacon (7, minor); its id. */
    public static String groupFind(String token, String title, int minor) throws Exception {
        return JSON.parseObject(call("POST", ApiConfig.BEAPARTY_PUBLISH_URL, token, "{\"title\":\"" + title
                + "\",\"description\":\"Grey, with a red collar\",\"reward\":\"100 HKD\",\"lose_time\":1700000000,"
                + "\"lose_location\":{\"latitude\":22.5431,\"longitude\":114.0579,\"name\":\"Civic Centre\"},"
                + "\"beacons\":[{\"uuid\":\"" + UUID + "\",\"majorId\":\"7\",\"minorId\":\"" + minor
                + "\",\"beaconName\":\"Tag " + minor + "\"}]}")).getString("id");
    }

    /** The user of the token sees beacon (7, minor) at the given place, as a scanning phone reports it. */
    public static void report(String token, int minor, String place) throws Exception {
        call("POST", ApiConfig.UPLOAD_BEACON_LOCATION_URL, token, "{\"beacons\":[{\"uuid\":\"" + UUID
                + "\",\"majorId\":\"7\",\"minorId\":\"" + minor + "\"}],\"location\":{\"latitude\":22.5545,"
                + "\"longitude\":114.056,\"name\":\"" + place + "\"},\"time\":1700000100}");
    }


    /** One ranging round with beacon (7, minor) at the given rssi (-59 is about 1 m). */
    public static void range(int minor, int rssi) {
        Radio.cycle(app(), Radio.iBeacon("C3:00:00:00:07:0" + minor, UUID, 7, minor, -59, rssi));
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Opens a group find by its id, as a notification or a chat card does, and waits for its details. */
    public static GroupFindActivity open(String id) throws Exception {
        final GroupFindActivity screen = start(GroupFindActivity.class,
                new Intent(app(), GroupFindActivity.class).putExtra(GroupFindActivity.EVENT_ID, id));
        waitUntil(() -> shown(screen, R.id.rl_group));
        return screen;
    }

    /** Taps an entry of the group find's "more" menu. */
    public static void menu(GroupFindActivity screen, int entry) {
        click(screen, R.id.iv_more);
        ViewGroup items = (ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.group_find_pop_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(app().getString(entry))) {
                items.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + app().getString(entry));
    }

    /** A list's row at the position, laid out as the screen would draw it. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
