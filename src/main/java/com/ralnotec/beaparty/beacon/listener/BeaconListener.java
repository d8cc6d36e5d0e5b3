/*
 * Callbacks that take one BeaconInfo or a list of them; ListenerManager invokes all four on the
 * main thread, giving each listener its own list copy.
 */
package com.ralnotec.beaparty.beacon.listener;

import com.ralnotec.beaparty.beacon.domains.BeaconInfo;

import java.util.List;

public interface BeaconListener {
    void notifyrOnNewBeacon(BeaconInfo beaconInfo);

    void notifyrRefreshBeaconIntervalicOneSecond(List<BeaconInfo> list);

    void notifyrRefreshBeaconIntervalicTenSecond(List<BeaconInfo> list);

    void notifyrBeaconLeave(List<BeaconInfo> list);
}
