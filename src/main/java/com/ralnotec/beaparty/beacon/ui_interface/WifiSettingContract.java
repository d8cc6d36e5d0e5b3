/*
 * Declares the view callback that receives the loaded beacon list for the wireless debugging
 * screen.
 */
package com.ralnotec.beaparty.beacon.ui_interface;

import com.ralnotec.beaparty.beacon.domains.BeaconForWifi;

import java.util.List;

/**
 * 无线调试界面 契约
 */
public interface WifiSettingContract {
    interface View{
        void onLoadWifiList(List<BeaconForWifi> beaconForWifis);
    }
}
