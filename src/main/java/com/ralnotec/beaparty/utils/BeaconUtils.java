/*
 * Advertises the device as a beacon over Bluetooth LE, and converts or writes beacon records. A
 * single lazily created instance holds the advertiser, the callback of the current broadcast and
 * the isAdv flag. startAdvertising stops any running broadcast, packs the UUID, major and minor
 * into a 23-byte manufacturer payload and starts a new broadcast; stopAdvertisements ends it with
 * the same callback. The static helpers are independent: one copies a scanned Beacon into a
 * BeaconInfo, and the other hands a new BeaconConfig to a LeDevice depending on its config status
 * and its supports value.
 */
package com.ralnotec.beaparty.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;

import com.apkfuns.logutils.LogUtils;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.manager.BealinksBluetoothManager;

import org.altbeacon.beacon.Beacon;

import we_smart.com.data.BeaconConfig;
import we_smart.com.data.LeDevice;

public class BeaconUtils {

    /**
     * Kept so stopAdvertisements can cancel the broadcast, because the stop call must receive the
     * same callback object that was used to start it.
     */
    private BluetoothLeAdvertiser mLeAdvertiser;
    private AdvertiseCallback mAdvertiseCallback;

    /**
     * True from a start call that returned without throwing until stopAdvertisements clears it.
     * The actual start result arrives later in the callback.
     */
    private boolean isAdv = false;

    private BeaconUtils() {

    }

    private static BeaconUtils instance ;

    public static BeaconUtils getInstance(){
        if (instance == null){
            synchronized (BeaconUtils.class){
                if (instance == null){
                    instance = new BeaconUtils();
                }
            }
        }
        return instance;
    }

    @SuppressLint("NewApi")
    public void startAdvertising(String uuid, int major, int minor) {
        // LE advertising APIs exist from API 21; below that, nothing happens.
        if(SystemUtil.getOSVersionSDK() < 21){
            return;
        }
        // Stopping first keeps one broadcast per instance before the callback reference is
        // replaced below.
        if (isAdv) {
            stopAdvertisements();
        }
        try {
            BluetoothManager manager = ((BluetoothManager) UIUtils.getContext().getSystemService(Context.BLUETOOTH_SERVICE));
            BluetoothAdapter adapter = manager.getAdapter();
            mLeAdvertiser = adapter.getBluetoothLeAdvertiser();
            AdvertiseSettings.Builder settingsBuilder = new AdvertiseSettings.Builder();
            settingsBuilder.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH);
            settingsBuilder.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_POWER);
            settingsBuilder.setConnectable(true);
            AdvertiseData.Builder dataBuilder = new AdvertiseData.Builder();
            String proximityUUIDString = uuid;
            // Removing the dashes leaves two hex digits per byte. A string that is too short, has
            // an odd length or contains a non-hex character throws inside fromString or arraycopy,
            // which lands in the catch below with nothing started.
            String proximityUUIDSever = proximityUUIDString.replaceAll("-", "").toLowerCase();
            byte[] proximityUUID = fromString(proximityUUIDSever);
            byte[] majorBytes = inttobyte(major);
            byte[] minorBytes = inttobyte(minor);
            byte manufacturerDataEnableConnection = -59;
            byte[] manufacturerDataHead = new byte[] { 0x02, 0x15 };
            // Layout by offset: bytes 0 and 1 hold the fixed header, 2 to 17 the UUID, 18 and 19
            // major, 20 and 21 minor, and 22 the single trailing byte, giving 2 + 16 + 2 + 2 + 1 =
            // 23.
            byte[] manufacturerData = new byte[23];
            System.arraycopy(manufacturerDataHead, 0, manufacturerData, 0, manufacturerDataHead.length);
            System.arraycopy(proximityUUID, 0, manufacturerData, 2, 16);
            System.arraycopy(majorBytes, 0, manufacturerData, 18, majorBytes.length);
            System.arraycopy(minorBytes, 0, manufacturerData, 20, minorBytes.length);
            System.arraycopy(new byte[] { manufacturerDataEnableConnection }, 0, manufacturerData, 22, 1);
            int manufacturerId = 0x4c;
            dataBuilder.addManufacturerData(manufacturerId, manufacturerData);
            mAdvertiseCallback = createAdvertiseCallback();
            mLeAdvertiser.startAdvertising(settingsBuilder.build(), dataBuilder.build(), mAdvertiseCallback);
            // Set only after the start call returns; any failure it reports afterwards goes to the
            // callback and does not change this flag.
            isAdv = true;
        }catch (Exception e){
            LogUtils.e("startAdvertising failed to start advertising: " + e);
        }
    }

    /**
     * Big-endian low 16 bits, so 258 gives {0x01, 0x02}. Higher bits are dropped, so 65537 gives
     * {0x00, 0x01}.
     */
    private byte[] inttobyte(int value) {
        byte[] b = new byte[2];
        b[0] = (byte) ((value >> 8) & 0xFF);
        b[1] = (byte) (value & 0xFF);
        return b;
    }

    /**
     * Each pair of hex characters makes one byte, high nibble first; for example, "0a1F" gives
     * {10, 31}. An odd length reads past the end and throws.
     */
    private byte[] fromString(String s) {
        if (s == null) {
            return null;
        }
        byte[] bytes;

        bytes = new byte[s.length() / 2];
        for (int i = 0; i < s.length(); i += 2) {
            int index = decode(s.charAt(i)) << 4;
            int index2 = decode(s.charAt(i + 1));
            bytes[i / 2] = (byte) (index + index2);
        }
        return bytes;
    }

    private int decode(char paramChar) {
        if ((paramChar >= '0') && (paramChar <= '9')) {
            return paramChar - '0';
        }
        if ((paramChar >= 'a') && (paramChar <= 'f')) {
            return paramChar - 'a' + 10;
        }
        if ((paramChar >= 'A') && (paramChar <= 'F')) {
            return paramChar - 'A' + 10;
        }
        throw new IllegalArgumentException("Illegal hexadecimal character: "
                + paramChar);
    }

    @SuppressLint("NewApi")
    public void stopAdvertisements() {
        if (!isAdv)
            return;

        // The flag is cleared only when both references exist. Exceptions from the stop call are
        // ignored, and the callback is dropped so the next start creates a new one.
        if (mLeAdvertiser != null && mAdvertiseCallback != null) {
            isAdv = false;
            try{
                mLeAdvertiser.stopAdvertising(mAdvertiseCallback);
            }catch (Exception e){
            }
            mAdvertiseCallback = null;
        }
    }

    @SuppressLint("NewApi")
    private AdvertiseCallback createAdvertiseCallback() {
        return new AdvertiseCallback() {
            @Override
            public void onStartSuccess(AdvertiseSettings settings) {
                LogUtils.d( "模拟Beacon成功 AdvertiseCallback onStartSuccess:" + settings);
            }

            @Override
            public void onStartFailure(int errorCode) {

                // Logs the numeric code with the name chosen for it here, then turns Bluetooth off
                // and on again, ignoring any exception.
                LogUtils.e("模拟Beacon失败 AdvertiseCB onFailure error:" + errorCode + " " +
                        (errorCode == 5 ? "ADVERTISE_FAILED_FEATURE_UNSUPPORTED" :
                                (errorCode == 2 ? "ADVERTISE_FAILED_TOO_MANY_ADVERTISERS" :
                                        (errorCode == 3 ? "ADVERTISE_FAILED_ALREADY_STARTED" :
                                                (errorCode == 1 ? "ADVERTISE_FAILED_DATA_TOO_LARGE" :
                                                        (errorCode == 4 ? "ADVERTISE_FAILED_INTERNAL_ERROR" : "unknown"))))));
                try{
                    BealinksBluetoothManager.closeBluetooth();
                    BealinksBluetoothManager.turnOnBluetooth();
                }catch (Exception e){
                }
            }
        };
    }


    public static BeaconInfo altBeaconToBeaconInfo(Beacon beacon) {
        BeaconInfo beaconInfo = new BeaconInfo();
        // The UUID is upper-cased and the RSSI is stored twice, as rssi and as primitiveRssi. The
        // distance becomes text with one decimal in the default locale, so 3.14159 becomes "3.1".
        beaconInfo.uuid =  beacon.getId1().toString().toUpperCase();
        beaconInfo.majorId = beacon.getId2().toString();
        beaconInfo.minorId = beacon.getId3().toString();
        beaconInfo.rssi = beacon.getRssi();
        beaconInfo.txtPower = beacon.getTxPower();
        beaconInfo.primitiveRssi = beacon.getRssi();
        beaconInfo.mac = beacon.getBluetoothAddress();
        beaconInfo.beaconName = "Beacon";
        beaconInfo.distance = String.format("%.1f", beacon.getDistance());
        return  beaconInfo ;
    }


    /**
     * @fn    writeBeaconInfo
     * @brief 写BeaconInfo
     * @param device     [in]   对象的LeDevice
     * @param newBeacon  [in]   要修改的BeaconConfig
     * @return 设备已加密时返回false，否则返回true
     */
    static public synchronized boolean writeBeaconInfo( LeDevice device, BeaconConfig newBeacon )
    {
        // Devices in any other config status are left unchanged, and the method still returns
        // true.
        if (device.configStatus() == LeDevice.DeviceLsnr.ConfigStatus.Selected || device.configStatus() == LeDevice.DeviceLsnr.ConfigStatus.Failed) {

            BeaconConfig currConfig = device.GetCurrBeaconConfig();
            // canEncrpted is true for supports 1 or 3, and encrpted only for 3. The supports 3
            // case returns before either checkIsAccredit call, so encrpted is false at both calls.
            boolean canEncrpted = currConfig.supports == 1 || currConfig.supports == 3 ;
            boolean encrpted = currConfig.supports == 3 ;

            if ( canEncrpted )
            {
                if ( encrpted )
                {
                    String errMsg2 = "该设备已加密，请输入密码";
                    UIUtils.showToastSafe(errMsg2);
                    return false;
                }
                // For supports 1, the fixed eight-character string literal is the first argument;
                // for other supports values it is null.
                device.checkIsAccredit( "00000000",  encrpted, true, null, null, null, null, null, null, newBeacon, canEncrpted );
            }
            else
            {
                device.checkIsAccredit( null, encrpted, true, null, null, null, null, null, null, newBeacon, canEncrpted );
            }
        }
        return  true;
    }


}
