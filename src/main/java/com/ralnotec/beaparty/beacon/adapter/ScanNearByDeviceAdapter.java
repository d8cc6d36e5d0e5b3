/*
 * Lists scanned nearby BeaconInfo devices through SuperBaseAdapter with a ScanNearyDeviceHolder
 * per row. A tap first runs the base class's click handling, then reports the device to the
 * listener only if it is not already bound.
 */
package com.ralnotec.beaparty.beacon.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.holder.ScanNearyDeviceHolder;

import java.util.List;

public class ScanNearByDeviceAdapter extends SuperBaseAdapter<BeaconInfo> {
    /**
     * Called without a null check, so a listener should be supplied whenever unbound devices can
     * be tapped.
     */
    private ScanNearByDeviceAdapterListener listener;
    private Activity mActivity;

    public ScanNearByDeviceAdapter(Activity activity, AbsListView absListView, List<BeaconInfo> dataLists, ScanNearByDeviceAdapterListener l) {
        super(absListView, dataLists);
        this.listener = l;
        this.mActivity = activity;
    }

    @Override
    protected BaseHolder<BeaconInfo> getHolder(int position, ViewGroup parent) {
        return new ScanNearyDeviceHolder(parent);
    }

    @Override
    protected void onInnerItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Keeps the base class's click behavior before this adapter's own check.
        super.onInnerItemClick(adapterView, view, position, id);

        BeaconInfo beaconInfo = mDatas.get(position);

        // Bound devices are ignored here; only unbound ones reach the listener.
        if(!beaconInfo.isBinding) {

             listener.onDeviceClick(beaconInfo);
        }
    }

    /**
     * Implemented by the host screen to handle a tap on a device that is not yet bound.
     */
    public interface ScanNearByDeviceAdapterListener {
        void onDeviceClick(BeaconInfo beaconInfo);
    }
}
