/*
 * Pairs a view and a controller for creating default beacon actions: the controller handles
 * lifecycle, creation and navigation, and the view holds the selected default action list.
 */
package com.ralnotec.beaparty.beacon.ui_interface;

import android.os.Bundle;

import com.ralnotec.beaparty.beacon.domains.BeaconActionSelect;

import java.util.List;

/**
 * 创建默认活动契约
 */
public interface CreateDefaultActionContract {

    interface View {
        void killMySafe();

        void setDefaultActions(List<BeaconActionSelect> defaultActions);

        List<BeaconActionSelect> getDefaultActions();
    }

    interface Controller {
        void onStart(Bundle savedInstanceState);

        void onDestroy();

        void createAction();

        void gotoBeaconDetails();
    }
}
