/*
 * Renders BeaconSendBean items with a BeaconSendTxtPowerHolder; it shares its bean type with
 * BeaconSendPeriodAdapter and differs from it only in the holder it returns.
 */
package com.ralnotec.beaparty.beacon.adapter;

import android.view.ViewGroup;
import android.widget.AbsListView;

import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.beacon.domains.BeaconSendBean;
import com.ralnotec.beaparty.beacon.holder.BeaconSendTxtPowerHolder;

import java.util.List;

public class BeaconSendTxtPowerAdapter extends SuperBaseAdapter<BeaconSendBean> {
    public BeaconSendTxtPowerAdapter(AbsListView absListView, List<BeaconSendBean> dataLists) {
        super(absListView, dataLists);
    }

    @Override
    protected BaseHolder<BeaconSendBean> getHolder(int position, ViewGroup parent) {
        // The holder is built from the parent alone; position plays no part in choosing it.
        return new BeaconSendTxtPowerHolder(parent);
    }
}
