package org.altbeacon.beacon.service;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.UUID;

/**
 * The tests' Bluetooth LE radio. A cycle runs as one scan cycle of AltBeacon's ScanJob: it restores
 * the scan state the app's ranging request saved, hands each advertisement to ScanHelper (through
 * the parsers the app registered, else to its non-beacon callback), and the cycle's end sends each
 * ranged region's RangingData to the app's range notifiers.
 */
public final class Radio {

    /** One received advertisement: the sender's address, the signal strength and the raw bytes. */
    public static final class Advert {
        final String mac;
        final int rssi;
        final byte[] bytes;

        Advert(String mac, int rssi, byte[] bytes) {
            this.mac = mac;
            this.rssi = rssi;
            this.bytes = bytes;
        }
    }

    /** An iBeacon frame: flags, then Apple's data 02 15 with uuid, major, minor and tx power. */
    public static Advert iBeacon(String mac, String uuid, int major, int minor, int txPower, int rssi) {
        UUID id = UUID.fromString(uuid);
        ByteBuffer frame = ByteBuffer.allocate(30).put(new byte[]{2, 1, 6, 0x1a, (byte) 0xff, 0x4c, 0, 2, 0x15})
                .putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits())
                .putShort((short) major).putShort((short) minor).put((byte) txPower);
        return new Advert(mac, rssi, frame.array());
    }

    /** The battery frame the app reads: 1e ff 57 53 10 02, two bytes, then the percentage. */
    public static Advert battery(String mac, int percent, int rssi) {
        byte[] frame = new byte[31];
        System.arraycopy(new byte[]{0x1e, (byte) 0xff, 0x57, 0x53, 0x10, 0x02}, 0, frame, 0, 6);
        frame[10] = (byte) percent;
        return new Advert(mac, rssi, frame);
    }

    /** One scan cycle that receives these advertisements. */
    public static void cycle(Context context, Advert... adverts) {
        // Android runs the cycle only in a ScanJob that AltBeacon scheduled and that the manifest
        // declares for the job scheduler (BIND_JOB_SERVICE); it keeps a persisted job only for an
        // app that asks for RECEIVE_BOOT_COMPLETED.
        boolean runnable = false;
        for (JobInfo job : context.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            try {
                PackageManager pm = context.getPackageManager();
                ServiceInfo service = pm.getServiceInfo(job.getService(), 0);
                runnable |= ScanJob.class.getName().equals(service.name)
                        && Manifest.permission.BIND_JOB_SERVICE.equals(service.permission)
                        && (!job.isPersisted() || Arrays.asList(pm.getPackageInfo(context.getPackageName(),
                        PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.RECEIVE_BOOT_COMPLETED));
            } catch (PackageManager.NameNotFoundException e) {
                throw new AssertionError("scheduled job of an undeclared service: " + job.getService());
            }
        }
        if (!runnable) {
            throw new AssertionError("no ScanJob that Android would run");
        }
        ScanState state = ScanState.restore(context);
        ScanHelper helper = new ScanHelper(context);
        helper.setMonitoringStatus(state.getMonitoringStatus());
        helper.setRangedRegionState(state.getRangedRegionState());
        helper.setBeaconParsers(state.getBeaconParsers());
        helper.setExtraDataBeaconTracker(state.getExtraBeaconDataTracker());
        // ScanHelper parses on an executor; all packets of a cycle are parsed before it ends.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (Advert advert : adverts) {
            helper.processScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(advert.mac),
                    advert.rssi, advert.bytes);
        }
        ShadowPausedAsyncTask.overrideExecutor(null);
        helper.getCycledLeScanCallback().onCycleEnd();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
