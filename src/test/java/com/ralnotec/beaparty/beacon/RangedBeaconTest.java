package com.ralnotec.beaparty.beacon;


import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralnotec.beaparty.AppTest;
import com.ralnotec.beaparty.beacon.service.BeaconService;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.me.domains.User;


import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

import java.util.Arrays;

import beaparty.server.SmsGateway;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Base of the beacon job tests. There is no radio: the app's BeaconService runs and is bound by
 * the screens, and a test hands ranged beacons to the RangeNotifier the service registered.
 */
public abstract class RangedBeaconTest extends AppTest {

    public static final String UUID = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825";


    /** A beacon as the radio would range it; rssi -59 at tx power -59 is about 1 m. */
    public static Beacon beacon(int major, int minor, int rssi) {
        return new Beacon.Builder().setId1(UUID).setId2(String.valueOf(major)).setId3(String.valueOf(minor))
                .setRssi(rssi).setTxPower(-59).setBluetoothAddress(String.format("C3:00:00:00:%02X:%02X", major, minor))
                .build();
    }

    /** One ranging round: the beacons reach the range notifiers the app registered. */
    public static void range(Beacon... beacons) {
        for (RangeNotifier notifier : BeaconManager.getInstanceForApplication(app()).getRangingNotifiers()) {
            notifier.didRangeBeaconsInRegion(Arrays.asList(beacons), new Region("all", null, null, null));
        }
        idle();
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
