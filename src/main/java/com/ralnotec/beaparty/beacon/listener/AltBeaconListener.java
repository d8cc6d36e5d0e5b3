/*
 * Callback that receives each list of ranged AltBeacon library beacons, run by ListenerManager on
 * the main thread.
 */
package com.ralnotec.beaparty.beacon.listener;

import java.util.List;

import org.altbeacon.beacon.Beacon;

public interface AltBeaconListener {
    void didRangeBeaconsInRegion(List<Beacon> b);
}
