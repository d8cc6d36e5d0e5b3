/*
 * Pairs a view and a controller for locating the user's beacons: the controller, started from
 * saved state, loads a location, while the view supplies nearby beacons and shows loading,
 * success, empty or error states.
 */
package com.ralnotec.beaparty.beacon.ui_interface;

import android.os.Bundle;

import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.domains.BeaconReportLocation;

import java.util.List;

/**
 * 我的Beacon位置获取接口
 */
public interface MyBeaconLocationContract {
    interface View {
        void showLoading();

        void onLoadLocationSucceed(BeaconReportLocation reportLocation, boolean showPopMenu);

        List<BeaconInfo> getNearbyBeacons();

        void showEmptyView();

        void onLoadLocationError();
    }

    interface Controller {
        void onStart(Bundle savedInstanceState);

        void onDestroy();

        void loadBeaconLocation();
    }
}
