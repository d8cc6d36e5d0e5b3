/*
 * Lists the user's BeaconInfo devices through SuperBaseAdapter and opens a details screen when a
 * row is tapped. On a click, a copy of the tapped item is sent to MyDeviceDetailsActivity, then
 * the listed item's distance is reset to "-1" and the list is redrawn.
 */
package com.ralnotec.beaparty.beacon.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.holder.MyBeaconHolder;
import com.ralnotec.beaparty.beacon.ui.MyDeviceDetailsActivity;
import com.ralnotec.beaparty.utils.UIUtils;

import java.io.Serializable;
import java.util.List;

public class MyBeaconAdapter extends SuperBaseAdapter<BeaconInfo> {
    public MyBeaconAdapter(AbsListView absListView, List<BeaconInfo> dataLists) {
        super(absListView, dataLists);
    }

    @Override
    protected BaseHolder<BeaconInfo> getHolder(int position, ViewGroup parent) {
        return new MyBeaconHolder(parent);
    }

    @Override
    protected void onInnerItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // getItem returns Object, so the cast relies on the base list holding BeaconInfo.
        BeaconInfo beaconInfo = (BeaconInfo) getItem(position);
        Intent intent = new Intent(UIUtils.getContext(), MyDeviceDetailsActivity.class);
        // The clone goes into the intent, so resetting distance on the listed item below does not
        // touch the copy the details screen receives; the clone must be Serializable or this cast
        // throws.
        intent.putExtra(MyDeviceDetailsActivity.BEACONINFO, (Serializable) beaconInfo.clone());
        UIUtils.startActivity(intent);

        //mark the distance as unknown
        beaconInfo.distance="-1";
        // Redraws rows so the holder can show the "-1" distance, the same value
        // MyDeviceStickyAdapter treats as no distance to display.
        notifyDataSetChanged();
    }



}
