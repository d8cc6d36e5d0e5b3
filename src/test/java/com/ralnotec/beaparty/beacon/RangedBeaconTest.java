package com.ralnotec.beaparty.beacon;

import com.ralnotec.beaparty.AppTest;
import com.ralnotec.beaparty.constant.ApiConfig;

import org.altbeacon.beacon.service.Radio;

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
        call("POST", ApiConfig.BEACON_URL, token, "[{\"uuid\":\"" + UUID + "\",\"majorId\":\"" + major
                + "\",\"minorId\":\"" + minor + "\",\"beaconName\":\"" + name + "\"}]");
    }

    /** The token's user sees beacon (major, minor) at Lotus Hill, as a scanning phone reports it. */
    public static void report(String token, int major, int minor) throws Exception {
        call("POST", ApiConfig.UPLOAD_BEACON_LOCATION_URL, token, "{\"beacons\":[{\"uuid\":\"" + UUID + "\",\"majorId\":\""
                + major + "\",\"minorId\":\"" + minor + "\"}],\"location\":{\"latitude\":22.5545,"
                + "\"longitude\":114.056,\"name\":\"Lotus Hill\"},\"time\":1700000100}");
    }
}
