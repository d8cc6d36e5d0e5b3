/*
 * No-argument Bluetooth open and close callbacks, run by ListenerManager on the main thread.
 */
package com.ralnotec.beaparty.beacon.listener;

public interface BluetoothListener {
    void notifyrBluetoothOpen();

    void notifyrBluetoothClose();
}
