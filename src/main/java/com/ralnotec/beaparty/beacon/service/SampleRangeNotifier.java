/*
 * Tracks which beacons are in range across successive AltBeacon ranging callbacks and reports
 * arrivals, updates, confirmed losses and low battery to one listener. Each callback first expires
 * beacons whose pending-loss timer has run out. It then adds unseen beacons to the cache and
 * clears the pending state of every beacon seen, and finally starts a pending-loss timer for
 * cached beacons absent from the scan. A beacon is reported gone and dropped from the cache only
 * after that timer passes a distance-dependent limit scaled by the gone factor, so a short dropout
 * produces neither a loss nor a repeat arrival. Battery levels parsed from raw scan records are
 * kept by MAC and attached to the BeaconInfo objects handed out for new, updated and cached
 * beacons.
 */
package com.ralnotec.beaparty.beacon.service;

import com.apkfuns.logutils.LogUtils;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.utils.BeaconUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.data.BufProcessor;

/**
 * beacon发现广播
 *
 */
public class SampleRangeNotifier implements RangeNotifier {

    /**
     * Leading bytes a scan record must match exactly before onUpdateBeaconBattery reads a battery
     * value from it.
     */
    private static final byte[] mBroadcastThree = {0x1e, (byte) 0xff, 0x57, 0x53, 0x10, 0x02};

    /**
     * Beacons missed by a scan, mapped to the time they were first missed; an entry leaves when
     * the beacon is seen again or when passBeaconIsLeave confirms the loss.
     */
    private volatile ConcurrentHashMap<Beacon, Long> waitLoseBeaconsMap = new ConcurrentHashMap<>();
    /**
     * Beacons currently treated as present, including those still waiting in waitLoseBeaconsMap;
     * membership and lookup use Beacon.equals.
     */
    private volatile CopyOnWriteArrayList<Beacon> mCacheBeacons = new CopyOnWriteArrayList<>();

    /**
     * Last parsed battery level per MAC address; filled by onUpdateBeaconBattery and cleared for a
     * beacon once it is confirmed gone.
     */
    private Map<String, Integer> mNearbyBeaconBatterys = new HashMap<>();

    private OnRangeNotifierListener mListener;

    /**
     * Multiplier applied to every loss timeout in passBeaconIsLeave; set through setGoneFactor.
     */
    private float mGoneFactor;

    public SampleRangeNotifier(OnRangeNotifierListener onRangeNotifierListener, int factor) {
        this.mListener = onRangeNotifierListener;
        setGoneFactor(factor);
    }

    /**
     * On each ranging callback the listener first gets the raw list, then onGoneBeacon for expired
     * beacons, then onNewBeacon for each beacon not already cached, then one onUpdateBeacon,
     * during which onBeaconNoElectricity may fire.
     */
    public interface OnRangeNotifierListener {
        //更新rssi值
        void didRangeBeaconsInRegion(List<Beacon> list);

        //发现新的beacon
        void onNewBeacon(BeaconInfo beaconInfo);

        //更新beacon
        void onUpdateBeacon(List<BeaconInfo> list);

        //丢失beacon
        void onGoneBeacon(BeaconInfo beaconInfo);

        //beacon没有电量
        void onBeaconNoElectricity(BeaconInfo beaconInfo);
    }

    /**
     * 获取缓存的beacon
     *
     * @return
     */
    public synchronized List<BeaconInfo> getCacheBeacons() {
        List<BeaconInfo> resultBeacons = new ArrayList<>();
        if (mCacheBeacons != null && mCacheBeacons.size() > 0) {
            List<Beacon> list = mCacheBeacons;
            for (Beacon beacon : list) {
                BeaconInfo beaconInfo = BeaconUtils.altBeaconToBeaconInfo(beacon);
                if (mNearbyBeaconBatterys.containsKey(beaconInfo.mac)) {
                    beaconInfo.battery = mNearbyBeaconBatterys.get(beaconInfo.mac).intValue();
                }
                resultBeacons.add(beaconInfo);
            }
        }
        // The order comes from BeaconInfo's own compareTo, so it depends on that class.
        Collections.sort(resultBeacons);
        return resultBeacons;
    }

    /**
     * 设置灵敏度因子
     * 影响的是beacon丢失的时间长短
     */
    public void setGoneFactor(int factor) {
        // Maps the sensitivity to |factor/3 - 2|: factor 0 gives 2 (timeouts doubled), 3 gives 1,
        // 6 gives 0 so pending beacons expire on the next callback, and 9 gives 1 again.
        mGoneFactor = Math.abs((float) factor * 1.0f / 3 - 2);
        LogUtils.d("比例因子改变：" + mGoneFactor);
    }

    /**
     * beacon发现回调方法
     *
     * @param beacons
     * @param region
     */
    @Override
    public synchronized void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
        if (mListener != null) {
            // The listener gets its own ArrayList, so changes to that list do not reach the
            // collection the scanner passed in.
            mListener.didRangeBeaconsInRegion(new ArrayList<>(beacons));
        }
        // Expiry runs before this scan is applied, so a beacon whose timer ran out is reported
        // gone even if it reappears in this scan; it then returns through onNewBeacon in the loop
        // below.
        passBeaconIsLeave();
        // An empty scan only starts the loss timer for every cached beacon; nothing is removed at
        // this step.
        if (beacons == null || beacons.size() == 0) {
            for (final Beacon beacon : mCacheBeacons) {
                onGoneBeacon(beacon);
            }
        } else {
            for (Beacon beacon : beacons) {
                // Only beacons not yet cached count as new; onNewBeacon still suppresses the
                // callback if the beacon is pending loss.
                if (!mCacheBeacons.contains(beacon)) {
                    mCacheBeacons.add(beacon);
                    onNewBeacon(beacon);
                }
                // Seeing a beacon again cancels its pending loss.
                waitLoseBeaconsMap.remove(beacon);
            }
            // Cached beacons absent from this scan start their loss timer but stay cached until
            // passBeaconIsLeave expires them.
            for (Beacon beacon : mCacheBeacons) {
                if (!beacons.contains(beacon)) {
                    onGoneBeacon(beacon);
                }
            }
            if (mListener != null) {
                // Sent on every non-empty scan with all scanned beacons, new and old alike.
                mListener.onUpdateBeacon(getBeaconInfos(beacons));
            }
        }
    }

    /**
     * 通过返回的beacons数组 转换成BeaconInfo
     *
     * @param beacons
     * @return
     */
    private synchronized List<BeaconInfo> getBeaconInfos(Collection<Beacon> beacons) {
        List<BeaconInfo> beaconInfos = new ArrayList<>();
        int indexOf;
        if (beacons != null && beacons.size() > 0) {
            for (Beacon beacon : beacons) {
                BeaconInfo beaconInfo = BeaconUtils.altBeaconToBeaconInfo(beacon);
                if (mNearbyBeaconBatterys.containsKey(beaconInfo.mac)) {
                    beaconInfo.battery = mNearbyBeaconBatterys.get(beaconInfo.mac).intValue();
                }
                beaconInfos.add(beaconInfo);
                //如果beacon电量低于5%，提示没有电量
                if (beaconInfo.battery != -1 && beaconInfo.battery <= 5 && mListener != null) {
                    mListener.onBeaconNoElectricity((BeaconInfo) beaconInfo.clone());
                }
                // Swaps the cached Beacon for this scan's equal instance at the same index, so the
                // cache holds the newest readings while its order stays unchanged.
                indexOf = mCacheBeacons.indexOf(beacon);
                if (indexOf != -1) {
                    mCacheBeacons.remove(indexOf);
                    mCacheBeacons.add(indexOf, beacon);
                }
            }
        }
        return beaconInfos;
    }

    /**
     * 处理beacon广播包信息, 更新beacon电量
     *
     * @param mac
     * @param scanRecord
     */
    void onUpdateBeaconBattery(String mac, byte[] scanRecord) {
        // Arrays.copyOf pads a record shorter than the prefix with zeros, so it just fails the
        // match; scanRecord itself must not be null.
        byte[] array = Arrays.copyOf(scanRecord, mBroadcastThree.length);
        if (Arrays.equals(array, mBroadcastThree)) {
            // Reading starts at offset array.length + 2, which is 8 for this prefix.
            BufProcessor bufProcessor = new BufProcessor(scanRecord, array.length + 2);
            //跳过前两个字节
            bufProcessor.Get((byte) 0);
            bufProcessor.Get((byte) 0);
            // Masking with 0xFF makes a byte such as (byte) 0xE0 read as 224 rather than -32.
            int battery = bufProcessor.Get((byte) 0) & 0xFF;
            // Overwrites any earlier level stored for this MAC.
            mNearbyBeaconBatterys.put(mac, battery);
        }
    }

    private void onNewBeacon(Beacon beacon) {
        Long aLong = waitLoseBeaconsMap.get(beacon);
        //如果beacon存在于丢弃队列， 就移除并且不返回新增beacon回调
        if (aLong != null && aLong > 0) {
            waitLoseBeaconsMap.remove(beacon);
        } else {
            if (mListener != null) {
                BeaconInfo beaconInfo = BeaconUtils.altBeaconToBeaconInfo(beacon);
                if (mNearbyBeaconBatterys.containsKey(beaconInfo.mac)) {
                    beaconInfo.battery = mNearbyBeaconBatterys.get(beaconInfo.mac).intValue();
                }
                mListener.onNewBeacon(beaconInfo);
            }
        }
    }

    /**
     * 处理beacon丢失方法
     *
     * @param beacon
     */
    private void onGoneBeacon(Beacon beacon) {
        //如果丢弃队列没有包含beacon，就加入丢弃队列
        if (!waitLoseBeaconsMap.containsKey(beacon)) {
            // Only the first miss is recorded, so the timer measures time since the beacon was
            // first missed, not since its latest miss.
            waitLoseBeaconsMap.put(beacon, System.currentTimeMillis());
        }
    }

    /**
     * 0-3m内16秒、3-30m内12秒、30m以上8秒（乘以比例因子）接收不到信号，视作丢失
     */
    private void passBeaconIsLeave() {
        long nowTimeMillis = System.currentTimeMillis();
        List<Beacon> goneBeacons = new ArrayList<>();
        for (Map.Entry<Beacon, Long> entry : waitLoseBeaconsMap.entrySet()) {
            Beacon key = entry.getKey();
            Long value = entry.getValue();
            // The distance comes from the Beacon instance stored when the beacon was first missed,
            // because later cache swaps do not replace the map key.
            double distance = key.getDistance();
            long disTime = nowTimeMillis - value;
            // Example with mGoneFactor 1: a beacon last estimated at 40 m expires once 8000 ms
            // have passed since its first miss.
            if (distance <= 3 && disTime >= 16000 * mGoneFactor) {
                goneBeacons.add(key);
                LogUtils.d("beacon丢失：" + key.getId3().toString() + "  distance:" + distance + "   disTime:" + disTime + "  goneTime:" + 16000 * mGoneFactor);
            } else if (distance <= 30 && disTime >= 12000 * mGoneFactor) {
                goneBeacons.add(key);
                LogUtils.d("beacon丢失：" + key.getId3().toString() + "  distance:" + distance + "   disTime:" + disTime + "  goneTime:" + 12000 * mGoneFactor);
            } else if (distance > 30 && disTime >= 8000 * mGoneFactor) {
                goneBeacons.add(key);
                LogUtils.d("beacon丢失：" + key.getId3().toString() + "  distance:" + distance + "   disTime:" + disTime + "  goneTime:" + 8000 * mGoneFactor);
            }
        }
        // Expired beacons are collected during the map walk and removed afterwards in one
        // synchronized pass.
        goneBeacon(goneBeacons);
    }

    private synchronized void goneBeacon(List<Beacon> beacons) {
        if (beacons == null || beacons.size() == 0) {
            return;
        }
        for (Beacon beacon : beacons) {
            waitLoseBeaconsMap.remove(beacon);
            mCacheBeacons.remove(beacon);
            if (mNearbyBeaconBatterys.containsKey(beacon.getBluetoothAddress())) {
                mNearbyBeaconBatterys.remove(beacon.getBluetoothAddress());
            }
            if (mListener != null) {
                // The BeaconInfo sent here carries no parsed battery level, since no battery
                // lookup is done for it.
                mListener.onGoneBeacon(BeaconUtils.altBeaconToBeaconInfo(beacon));
            }
        }
    }
}
