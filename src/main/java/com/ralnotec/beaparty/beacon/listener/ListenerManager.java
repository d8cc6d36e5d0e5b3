/*
 * Keeps one process-wide registry of three listener kinds and sends each event to every registered
 * listener of that kind on the Android main thread. The registries are CopyOnWriteArrayLists, so a
 * listener may add or remove itself inside a callback without breaking the loop in progress. Each
 * notify method returns at once if no listener of that kind is registered when it is called.
 * Otherwise it posts one Runnable to a main-looper Handler, and that Runnable reads the registry
 * again when it runs, so listeners added or removed in between are seen.
 */
package com.ralnotec.beaparty.beacon.listener;

import android.os.Handler;
import android.os.Looper;

import com.ralnotec.beaparty.beacon.domains.BeaconInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.altbeacon.beacon.Beacon;

public class ListenerManager {
    /**
     * Created lazily by getInstance; once reset clears it, the next getInstance returns a new
     * manager whose listener lists start empty.
     */
    private static ListenerManager instance;
    private List<BeaconListener> mBeaconListeners = new CopyOnWriteArrayList<>();
    private List<BluetoothListener> mBluetoothListeners = new CopyOnWriteArrayList<>();
    private List<AltBeaconListener> mAltBeaconListeners = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper, so callbacks run on the UI thread whatever thread calls a notify
     * method.
     */
    private Handler mHandler;

    private ListenerManager() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static final ListenerManager getInstance() {
        if (instance == null) {
            instance = new ListenerManager();
        }
        return instance;
    }

    /**
     * Only the static reference is dropped; this object keeps its listeners and Handler, and a
     * caller still holding it goes on using it apart from the new instance.
     */
    public void reset() {
        instance = null;
    }

    /**
     * Duplicates are allowed: a listener added twice is called twice per event, and one remove
     * takes out only its first occurrence.
     */
    public void addAltBeaconListener(AltBeaconListener listener) {
        mAltBeaconListeners.add(listener);
    }

    public void removeAltBeaconListener(AltBeaconListener listener) {
        mAltBeaconListeners.remove(listener);
    }

    public void addBeaconListener(BeaconListener listener) {
        mBeaconListeners.add(listener);
    }

    public void removeBeaconListener(BeaconListener listener) {
        mBeaconListeners.remove(listener);
    }


    public void addBluetoothListener(BluetoothListener listener) {
        mBluetoothListeners.add(listener);
    }

    public void removeBluetoothListener(BluetoothListener listener) {
        mBluetoothListeners.remove(listener);
    }


    public void notifyrRefreshBeaconIntervalicOneSecond(final List<BeaconInfo> beacons) {
        if (mBeaconListeners == null || mBeaconListeners.size() == 0) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BeaconListener listener : mBeaconListeners) {
                    // The copy is made when the Runnable runs, not when the event is posted, so
                    // changes the caller makes to beacons in between reach listeners. Each
                    // listener gets a separate shallow copy and cannot alter another's list,
                    // though the BeaconInfo objects are shared.
                    listener.notifyrRefreshBeaconIntervalicOneSecond(new ArrayList<>(beacons));
                }
            }
        });
    }

    public void notifyrRefreshBeaconIntervalicTenSecond(final List<BeaconInfo> beacons) {
        if (mBeaconListeners == null || mBeaconListeners.size() == 0) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BeaconListener listener : mBeaconListeners) {
                    // Same per-listener copy at run time as the one-second refresh.
                    listener.notifyrRefreshBeaconIntervalicTenSecond(new ArrayList<>(beacons));
                }
            }
        });
    }

    public void notifyrBluetoothOpen() {
        if (mBluetoothListeners == null || mBluetoothListeners.size() == 0) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BluetoothListener listener : mBluetoothListeners) {
                    listener.notifyrBluetoothOpen();
                }
            }
        });
    }


    public void notifyrBluetoothClose() {
        if (mBluetoothListeners == null || mBluetoothListeners.size() == 0) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BluetoothListener listener : mBluetoothListeners) {
                    listener.notifyrBluetoothClose();
                }
            }
        });

    }


    public void notifyrBeaconLeave(final List<BeaconInfo> beacons) {
        if (mBeaconListeners == null || mBeaconListeners.size() == 0) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BeaconListener listener : mBeaconListeners) {
                    // Same per-listener shallow copy as the refresh events.
                    listener.notifyrBeaconLeave(new ArrayList<>(beacons));
                }
            }
        });
    }

    public void notifyrOnNewBeacon(final BeaconInfo beaconInfo) {
        if (mBeaconListeners == null || mBeaconListeners.size() == 0) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BeaconListener listener : mBeaconListeners) {
                    // Every listener receives the same BeaconInfo instance; nothing is copied.
                    listener.notifyrOnNewBeacon(beaconInfo);
                }
            }
        });
    }

    public void didRangeBeaconsInRegion(final List<Beacon> beacons) {
        if (mAltBeaconListeners == null || mAltBeaconListeners.size() == 0) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AltBeaconListener listener : mAltBeaconListeners) {
                    // Unlike the BeaconInfo lists, the library's list is passed uncopied, so all
                    // listeners share one list object with the caller.
                    listener.didRangeBeaconsInRegion(beacons);
                }
            }
        });

    }
}
