/*
 * Pairs a view and a controller for one beacon's details: the controller, started with a
 * BeaconInfo, loads its location, and the view shows loading, the result, an empty state or an
 * error.
 */
package com.ralnotec.beaparty.beacon.ui_interface;

import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.domains.BeaconReportLocation;

import java.util.List;

/**
 * 详细展示
 */
public interface MyBeaconDetailsContract {

    interface View {
        void showLoading();

        List<BeaconInfo> getNearbyBeacons();

        void onLoadLocationSucceed(BeaconReportLocation reportLocation);

        void showEmptyView();

        void onLoadLocationError();
    }

    interface Controller {
        void onStart(BeaconInfo beaconInfo);

        void onDestroy();

        void loadBeaconLocation();
    }
}
