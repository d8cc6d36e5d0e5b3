/**
 * Stand-in for the beacon-configuration SDK's DeviceManager. There is no radio here: whatever
 * plays the radio (a run or a test) reports each advertisement it hears with onLeScan. While a
 * scan runs, a device heard for the first time comes online, and one not heard for OFFLINE_MS goes
 * offline; both are told to lsnrs. Each report also gives devLsnrs the device's new RSSI.
 */
package we_smart.com.data;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceManager {

    /** A device not heard for this long while scanning goes offline. */
    public static final long OFFLINE_MS = 10000;
    private static final long CHECK_MS = 1000;

    public final LsnrList<DeviceManagerLsnr> lsnrs = new LsnrList<DeviceManagerLsnr>();
    public final LsnrList<LeDevice.DeviceLsnr> devLsnrs = new LsnrList<LeDevice.DeviceLsnr>();

    final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LeDevice> devices = new ArrayList<LeDevice>();
    private boolean scanning;

    public interface DeviceManagerLsnr {
        void DeviceOnline(LeDevice dev);

        void DeviceOffline(LeDevice dev);
    }

    public static class LsnrList<T> {
        final List<T> list = new CopyOnWriteArrayList<T>();

        public void addLsnr(T lsnr) {
            if (!list.contains(lsnr)) list.add(lsnr);
        }

        public void remLsnr(T lsnr) {
            list.remove(lsnr);
        }
    }

    /** The devices online now, as a copy the caller may change. */
    public synchronized List<LeDevice> getScannedDevices() {
        return new ArrayList<LeDevice>(devices);
    }

    /** Scans for ms milliseconds; a new call replaces the running scan. */
    public synchronized void startScan(long ms) {
        handler.removeCallbacks(stop);
        handler.removeCallbacks(check);
        scanning = true;
        handler.postDelayed(stop, ms);
        handler.postDelayed(check, CHECK_MS);
    }

    /** Devices found so far stay in the list. */
    public synchronized void stopScan() {
        scanning = false;
        handler.removeCallbacks(stop);
        handler.removeCallbacks(check);
    }

    /** Forgets every device found; the next scan finds them anew. */
    public synchronized void clearDevicesData() {
        devices.clear();
    }

    /**
     * The radio heard an advertisement from addr. adv holds the advertised ids and powers; it is
     * taken only when the device is new, since a device keeps what is written to it. Returns
     * false, and nothing happens, while no scan runs.
     */
    public boolean onLeScan(String addr, String name, BeaconConfig adv, double rssi) {
        LeDevice dev = null;
        boolean isNew = false;
        synchronized (this) {
            if (!scanning) return false;
            for (LeDevice d : devices) {
                if (d.GetAddrString().equalsIgnoreCase(addr)) dev = d;
            }
            if (dev == null) {
                dev = new LeDevice(this, addr, name, adv);
                devices.add(dev);
                isNew = true;
            }
            dev.rssi = rssi;
            dev.lastSeen = SystemClock.uptimeMillis();
        }
        if (isNew) {
            for (DeviceManagerLsnr l : lsnrs.list) l.DeviceOnline(dev);
        }
        for (LeDevice.DeviceLsnr l : devLsnrs.list) l.rssiChanged(dev, rssi);
        return true;
    }

    synchronized boolean isOnline(LeDevice dev) {
        return devices.contains(dev);
    }

    private final Runnable stop = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            List<LeDevice> gone = new ArrayList<LeDevice>();
            synchronized (DeviceManager.this) {
                long now = SystemClock.uptimeMillis();
                for (Iterator<LeDevice> it = devices.iterator(); it.hasNext(); ) {
                    LeDevice d = it.next();
                    if (now - d.lastSeen >= OFFLINE_MS) {
                        it.remove();
                        gone.add(d);
                    }
                }
                if (scanning) handler.postDelayed(check, CHECK_MS);
            }
            for (LeDevice d : gone) {
                for (DeviceManagerLsnr l : lsnrs.list) l.DeviceOffline(d);
            }
        }
    };
}
