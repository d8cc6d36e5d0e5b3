package com.ralnotec.beaparty.constant;

/**
 * Intent extra keys shared by the beacon screens.
 */
public class AppConstant {

    /**
     * 我的设备: carries the device type int or a BeaconInfo. DeleteDeviceActivity reads the
     * literal "mydevice", so the value must stay the same.
     */
    public static final String MYDEVICE = "mydevice";

    /**
     * 选中的设备列表 (List of BeaconInfo)
     */
    public static final String SIGN_BEACON = "signBeacon";

    /**
     * 选中的单个设备 (BeaconInfo)
     */
    public static final String SELECT_BEACON = "selectBeacon";

    /**
     * 是否是高级设置
     */
    public static final String IS_ADVANCED_SETTINGS = "isAdvancedSettings";
}
