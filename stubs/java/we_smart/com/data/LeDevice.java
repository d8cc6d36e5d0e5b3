/**
 * Stand-in for the beacon-configuration SDK's LeDevice: one beacon found by the scan. The app
 * edits GetCurrBeaconConfig() and writes it with checkIsAccredit; the device keeps what was
 * written, so reading the config back gives it. A write to a device that is no longer online
 * fails and puts back the config the device holds.
 */
package we_smart.com.data;

public class LeDevice {

    public double rssi;

    long lastSeen;
    private final DeviceManager manager;
    private final String addr;
    private final String name;
    /** What the device holds; config is the copy the app edits. */
    private final BeaconConfig stored = new BeaconConfig();
    private final BeaconConfig config = new BeaconConfig();
    /** null until the app selects the device. */
    private DeviceLsnr.ConfigStatus configStatus;

    public interface DeviceLsnr {
        enum ConnStatus { Connected, Disconnected }

        enum ConfigStatus { Selected, Successed, Failed }

        void rssiChanged(LeDevice device, double rssi);

        void connStatusChanged(LeDevice device, ConnStatus status);

        void configStatusChanged(LeDevice device, ConfigStatus status);
    }

    LeDevice(DeviceManager manager, String addr, String name, BeaconConfig adv) {
        this.manager = manager;
        this.addr = addr;
        this.name = name;
        if (adv != null) stored.copyFrom(adv);
        config.copyFrom(stored);
    }

    public BeaconConfig GetCurrBeaconConfig() {
        return config;
    }

    public String GetName() {
        return name;
    }

    /** The MAC address. */
    public String GetAddrString() {
        return addr;
    }

    public DeviceLsnr.ConfigStatus configStatus() {
        return configStatus;
    }

    public void setConfigStatus(DeviceLsnr.ConfigStatus status) {
        configStatus = status;
        for (DeviceLsnr l : manager.devLsnrs.list) l.configStatusChanged(this, status);
    }

    /**
     * Connects and, when write is set, writes newConfig as it is at the call. The outcome comes
     * later on the main thread as configStatusChanged Successed or Failed. The device holds no
     * password, so password and the unnamed arguments change nothing.
     */
    public void checkIsAccredit(String password, boolean encrypted, final boolean write,
                                Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, Object arg8,
                                BeaconConfig newConfig, boolean canEncrypt) {
        final BeaconConfig toWrite = new BeaconConfig();
        toWrite.copyFrom(newConfig);
        manager.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!manager.isOnline(LeDevice.this)) {
                    config.copyFrom(stored);
                    setConfigStatus(DeviceLsnr.ConfigStatus.Failed);
                    return;
                }
                connStatus(DeviceLsnr.ConnStatus.Connected);
                if (write) stored.copyFrom(toWrite);
                config.copyFrom(stored);
                setConfigStatus(DeviceLsnr.ConfigStatus.Successed);
                connStatus(DeviceLsnr.ConnStatus.Disconnected);
            }
        });
    }

    private void connStatus(DeviceLsnr.ConnStatus status) {
        for (DeviceLsnr l : manager.devLsnrs.list) l.connStatusChanged(this, status);
    }
}
