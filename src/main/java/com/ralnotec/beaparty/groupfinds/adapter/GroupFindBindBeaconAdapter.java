/*
 * Shows BeaconInfo items in an AbsListView through SuperBaseAdapter, where the only part this type
 * adds is getHolder, which returns a new GroupFindBeaconHolder built on the parent view each time
 * a holder is requested.
 */
package com.ralnotec.beaparty.groupfinds.adapter;

import android.view.ViewGroup;
import android.widget.AbsListView;

import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.groupfinds.holder.GroupFindBeaconHolder;

import java.util.List;

/**
 * 绑定信标
 */
public class GroupFindBindBeaconAdapter extends SuperBaseAdapter<BeaconInfo> {
    public GroupFindBindBeaconAdapter(AbsListView listView, List<BeaconInfo> datas) {
        super(listView, datas);
    }

    @Override
    protected BaseHolder<BeaconInfo> getHolder(int position, ViewGroup parent) {
        return new GroupFindBeaconHolder(parent);
    }
}
