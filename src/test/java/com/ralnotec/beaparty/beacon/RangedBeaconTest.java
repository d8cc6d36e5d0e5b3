package com.ralnotec.beaparty.beacon;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralnotec.beaparty.AppTest;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.me.domains.User;

import org.altbeacon.beacon.service.Radio;

import beaparty.server.SmsGateway;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Base of the beacon job tests. The app's BeaconService runs and is bound by the screens; the
 * tests' radio hands the advertisements of beacons around to AltBeacon, which ranges them for the
 * app.
 */
public abstract class RangedBeaconTest extends AppTest {

    public static final String UUID = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825";

    /** Beacon (major, minor) as the radio receives it; rssi -59 at tx power -59 is about 1 m. */
    public static Radio.Advert beacon(int major, int minor, int rssi) {
        return Radio.iBeacon(mac(major, minor), UUID, major, minor, -59, rssi);
    }

    /** The battery advert of beacon (major, minor). */
    public static Radio.Advert battery(int major, int minor, int percent) {
        return Radio.battery(mac(major, minor), percent, -60);
    }

    private static String mac(int major, int minor) {
        return String.format("C3:00:00:00:%02X:%02X", major, minor);
    }

    /** One scan cycle in which the radio receives these advertisements. */
    public static void range(Radio.Advert... adverts) {
        Radio.cycle(app(), adverts);
    }

    /** Binds a beacon to a user on the server, as that user's phone would. */
    public static void bindOnServer(String token, int major, int minor, String name) throws Exception {
        post(token, ApiConfig.BEACON_URL, "[{\"uuid\":\"" + UUID + "\",\"majorId\":\"" + major
                + "\",\"minorId\":\"" + minor + "\",\"beaconName\":\"" + name + "\"}]");
    }

    public static String post(String token, String url, String json) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).header("Cookie", "access_token=" + token)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute().body().string();
    }

    public static String fetch(String token, String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).header("Cookie", "access_token=" + token)
                .build()).execute().body().string();
    }

    /** Another user, signed in on another phone by SMS code (not stored in this app). */
    public static User otherUser(String phone) throws Exception {
        new OkHttpClient().newCall(new Request.Builder()
                .url(ApiConfig.SMS_SEND_URL + "?zone=852&telephone=" + phone).build()).execute().close();
        return JSON.parseObject(post("", ApiConfig.SMS_LOGIN_URL, "{\"telephone\":\"" + phone
                + "\",\"verificationCode\":\"" + SmsGateway.lastCode(phone) + "\",\"zone\":\"852\"}"), User.class);
    }

    public static String text(Object parent, int id) {
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
