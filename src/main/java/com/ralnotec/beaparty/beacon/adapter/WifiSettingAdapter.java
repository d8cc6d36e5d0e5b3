/*
 * Binds a list of BeaconForWifi to an AbsListView through SuperBaseAdapter, giving every row a
 * WifiSettingHolder; all other behaviour comes from the base class.
 */
package com.ralnotec.beaparty.beacon.adapter;

import android.view.ViewGroup;
import android.widget.AbsListView;

import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.beacon.domains.BeaconForWifi;
import com.ralnotec.beaparty.beacon.holder.WifiSettingHolder;

import java.util.List;

public class WifiSettingAdapter extends SuperBaseAdapter<BeaconForWifi> {

    public WifiSettingAdapter(AbsListView absListView, List<BeaconForWifi> datas) {
        super(absListView, datas);
    }

    @Override
    protected BaseHolder<BeaconForWifi> getHolder(int position, ViewGroup parent) {
        // Position is not used; each call builds a new WifiSettingHolder against the parent.
        return new WifiSettingHolder(parent);
    }
}
