/*
 * Builds, for one beacon, a beacon-to-Wi-Fi record for every network saved on the phone and hands
 * the list to the view. setBeacon must be called before onStart, which reads the beacon's uuid,
 * major and minor for each network. Networks without a stored record get a new one with protection
 * off, which is saved and then reread for its id. onDestroy drops the beacon and view, so onStart
 * cannot run after it.
 */
package com.ralnotec.beaparty.beacon.controllers;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.ralnotec.beaparty.beacon.domains.BeaconForWifi;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForWifiDao;
import com.ralnotec.beaparty.beacon.ui_interface.WifiSettingContract;

import java.util.ArrayList;
import java.util.List;

public class WifiSettingController {

    private WifiManager mWifiManager;
    private WifiSettingContract.View mView;

    private BeaconInfo mBeacon;

    public WifiSettingController(WifiSettingContract.View view, WifiManager manager) {
        this.mView = view;
        this.mWifiManager = manager;
    }

    public void setBeacon(BeaconInfo mBeacon) {
        this.mBeacon = mBeacon;
    }

    public void onDestroy() {
        mBeacon = null;
        mView = null;
    }

    public void onStart() {
        List<WifiConfiguration> list = null;
        // Any exception leaves the list null, and onStart then returns without updating the view.
        try {
            list = mWifiManager.getConfiguredNetworks();
        } catch (Exception e) {

        }

        BeaconForWifiDao.getInstance().getAll();

        if (list == null)
            return;

        List<BeaconForWifi> wifis = new ArrayList<>();
        for (WifiConfiguration configuration : list) {
            BeaconForWifi beaconForWifi = BeaconForWifiDao.getInstance().getBeaconForWifi(configuration.SSID,
                    mBeacon.uuid, mBeacon.majorId, mBeacon.minorId);
            if (beaconForWifi == null) {
                beaconForWifi = new BeaconForWifi();
                beaconForWifi.setBeacon_uuid(mBeacon.uuid);
                beaconForWifi.setBeacon_major(mBeacon.majorId);
                beaconForWifi.setBeacon_minor(mBeacon.minorId);
                beaconForWifi.setSsid(configuration.SSID);
                beaconForWifi.setIsOpenSafe(false);
                BeaconForWifiDao.getInstance().createOrUpdate(beaconForWifi);
                // The id is read back by SSID and beacon triple after saving, so the new record
                // carries its stored id.
                int beaconForWifiId = BeaconForWifiDao.getInstance().getBeaconForWifiId(configuration.SSID,
                        mBeacon.uuid, mBeacon.majorId, mBeacon.minorId);
                beaconForWifi.setId(beaconForWifiId);
            }
            wifis.add(beaconForWifi);
        }
        mView.onLoadWifiList(wifis);
    }
}
