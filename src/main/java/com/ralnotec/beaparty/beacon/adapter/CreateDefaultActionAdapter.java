/*
 * Connects a list of BeaconActionSelect choices to an AbsListView via SuperBaseAdapter, creating a
 * CreateDefaultActionHolder for each row and adding no click handling of its own.
 */
package com.ralnotec.beaparty.beacon.adapter;

import android.view.ViewGroup;
import android.widget.AbsListView;

import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.beacon.domains.BeaconActionSelect;
import com.ralnotec.beaparty.beacon.holder.CreateDefaultActionHolder;

import java.util.List;

public class CreateDefaultActionAdapter extends SuperBaseAdapter<BeaconActionSelect> {
    public CreateDefaultActionAdapter(AbsListView absListView, List<BeaconActionSelect> dataLists) {
        super(absListView, dataLists);
    }

    @Override
    protected BaseHolder<BeaconActionSelect> getHolder(int position, ViewGroup parent) {
        // One holder type for every position, created from the parent view.
        return new CreateDefaultActionHolder(parent);
    }
}
