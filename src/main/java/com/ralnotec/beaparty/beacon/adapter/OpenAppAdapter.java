/*
 * Lists AppInfo entries with an OpenAppHolder per row through SuperBaseAdapter and, on a tap,
 * hands the chosen app's package name to an OnOpenAppListener supplied by the caller.
 */
package com.ralnotec.beaparty.beacon.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.beacon.domains.AppInfo;
import com.ralnotec.beaparty.beacon.holder.OpenAppHolder;

import java.util.List;

public class OpenAppAdapter extends SuperBaseAdapter<AppInfo> {
    /**
     * May be null; taps are then ignored.
     */
    private OnOpenAppListener listener;

    public OpenAppAdapter(AbsListView absListView, List<AppInfo> dataLists, OnOpenAppListener l) {
        super(absListView, dataLists);
        this.listener=l;
    }

    @Override
    protected BaseHolder<AppInfo> getHolder(int position, ViewGroup parent) {
        // Unlike the other adapters here, the holder is built without the parent view.
        return new OpenAppHolder();
    }

    @Override
    protected void onInnerItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (listener != null) {
            // Reads the tapped item from the base class's mDatas and passes on only its package
            // name.
            listener.onOpenAppClick(mDatas.get(position).packageName);
        }
    }

    public interface OnOpenAppListener {
        void onOpenAppClick(String packName);
    }
}
