/*
 * Lists BeaconSendBean items through SuperBaseAdapter, rendering each row with a
 * BeaconSendPeriodHolder; the data list and list view pass straight to the base class.
 */
package com.ralnotec.beaparty.beacon.adapter;

import android.view.ViewGroup;
import android.widget.AbsListView;

import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.beacon.domains.BeaconSendBean;
import com.ralnotec.beaparty.beacon.holder.BeaconSendPeriodHolder;

import java.util.List;

public class BeaconSendPeriodAdapter extends SuperBaseAdapter<BeaconSendBean> {

    public BeaconSendPeriodAdapter(AbsListView absListView, List<BeaconSendBean> dataLists) {
        super(absListView, dataLists);
    }

    @Override
    protected BaseHolder<BeaconSendBean> getHolder(int position, ViewGroup parent) {
        // Only the parent is given to the holder, so all rows share one layout whatever their
        // position.
        return new BeaconSendPeriodHolder(parent);
    }
}
