/*
 * Shows BeaconForWifi items in an AbsListView by handing the list to SuperBaseAdapter and
 * supplying a BeaconSafeWifiHolder for each row.
 */
package com.ralnotec.beaparty.beacon.adapter;

import android.view.ViewGroup;
import android.widget.AbsListView;

import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.beacon.domains.BeaconForWifi;
import com.ralnotec.beaparty.beacon.holder.BeaconSafeWifiHolder;

import java.util.List;

public class BeaconSafeWifiAdapter extends SuperBaseAdapter<BeaconForWifi> {
    public BeaconSafeWifiAdapter(AbsListView absListView, List<BeaconForWifi> dataLists) {
        super(absListView, dataLists);
    }

    @Override
    protected BaseHolder<BeaconForWifi> getHolder(int position, ViewGroup parent) {
        // Every row gets the same holder type, built from the parent only; the position is
        // ignored.
        return new BeaconSafeWifiHolder(parent);
    }

}
