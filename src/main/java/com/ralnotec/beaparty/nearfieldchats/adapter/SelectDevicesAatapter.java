/*
 * Shows beacons as selectable rows. Tapping a row flips that BeaconInfo's isSelect flag in place,
 * redraws the list and hands the whole list to the listener, which reads isSelect to see which
 * devices are chosen.
 */
package com.ralnotec.beaparty.nearfieldchats.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.nearfieldchats.holder.SelectDevicesHolder;

import java.util.List;

public class SelectDevicesAatapter extends SuperBaseAdapter<BeaconInfo> {
    /**
     * This may be null; clicks still toggle selection, but no one is told.
     */
    private SelectChangeListener listener;

    public SelectDevicesAatapter(AbsListView lv, List<BeaconInfo> itemList,SelectChangeListener listener) {
        super(lv, itemList);
        this.listener = listener;
    }

    @Override
    protected BaseHolder<BeaconInfo> getHolder(int position, ViewGroup parent) {
        return new SelectDevicesHolder(parent);
    }

    @Override
    protected void onInnerItemClick(AdapterView<?> parent, View view, int position, long id) {
        BeaconInfo beaconInfo = mDatas.get(position);
        beaconInfo.isSelect = !beaconInfo.isSelect;
        notifyDataSetChanged();
        if(listener!=null)
            listener.onSelectChange(mDatas);
    }

    /**
     * The callback gets the adapter's own mDatas list, not a copy, so changes made to it affect
     * the rows shown.
     */
    public interface SelectChangeListener{
        void onSelectChange(List<BeaconInfo> beaconInfos);
    }
}
