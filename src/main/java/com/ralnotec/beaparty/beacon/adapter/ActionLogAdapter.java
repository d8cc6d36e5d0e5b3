/*
 * Binds ActionLog entries to an AbsListView through SuperBaseAdapter, which gets the list view and
 * data list unchanged and asks this class only for a row holder.
 */
package com.ralnotec.beaparty.beacon.adapter;

import android.view.ViewGroup;
import android.widget.AbsListView;

import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.beacon.domains.ActionLog;
import com.ralnotec.beaparty.beacon.holder.ActionLogHolder;

import java.util.List;

public class ActionLogAdapter extends SuperBaseAdapter<ActionLog> {
    public ActionLogAdapter(AbsListView absListView, List<ActionLog> dataLists) {
        super(absListView, dataLists);
    }

    @Override
    protected BaseHolder<ActionLog> getHolder(int position, ViewGroup parent) {
        // A new ActionLogHolder is built on each call from the parent alone; the position argument
        // is not used.
        return new ActionLogHolder(parent);
    }
}
