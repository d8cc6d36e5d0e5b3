/*
 * Lists LeDevice entries through SuperBaseAdapter, giving every row a SelectBeaconsHolder. A click
 * on a row is forwarded to an OnStartCorrectionListener together with the device at that position.
 * getHolder and onInnerItemClick override hooks of SuperBaseAdapter.
 */
package com.ralnotec.beaparty.beacon.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.beacon.holder.SelectBeaconsHolder;

import java.util.List;

import we_smart.com.data.LeDevice;

/****************************************
 * 扫描的Beacon列表的数据适配器
 ****************************************/

public class SelectBeaconsAdapter extends SuperBaseAdapter<LeDevice> {
    /**
     * May be null, in which case row clicks do nothing.
     */
    private OnStartCorrectionListener listener;

    public SelectBeaconsAdapter(AbsListView absListView, List<LeDevice> datas, OnStartCorrectionListener listener) {
        super(absListView, datas);
        this.listener = listener;
    }

    @Override
    protected BaseHolder<LeDevice> getHolder(int position, ViewGroup parent) {
        // Position is not used, so every row gets the same kind of holder, built against the
        // parent.
        return new SelectBeaconsHolder(parent);
    }

    @Override
    protected void onInnerItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener!=null){
            // mDatas comes from the base class; the device passed on is the element at the clicked
            // position.
            listener.onStartCorrection(mDatas.get(position));
        }

    }

    /**
     * Receives the LeDevice whose row was clicked.
     */
    public interface OnStartCorrectionListener {
        void onStartCorrection(LeDevice device);
    }
}
