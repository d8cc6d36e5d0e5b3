/*
 * Lists BeaconInfo devices using ShowFindEventBeaconHolder rows. Tapping a row opens
 * MyDeviceDetailsActivity with the tapped BeaconInfo passed as a Serializable extra under
 * MyDeviceDetailsActivity.BEACONINFO.
 */
package com.ralnotec.beaparty.parties.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.ui.MyDeviceDetailsActivity;
import com.ralnotec.beaparty.contacts.holder.ShowFindEventBeaconHolder;
import com.ralnotec.beaparty.utils.UIUtils;

import java.io.Serializable;
import java.util.List;

public class ShowFindEventBeaconAdapter extends SuperBaseAdapter<BeaconInfo> {
    public ShowFindEventBeaconAdapter(AbsListView absListView, List<BeaconInfo> datas) {
        super(absListView, datas);
    }

    @Override
    protected BaseHolder<BeaconInfo> getHolder(int position, ViewGroup parent) {
        // Every call returns a new holder, and the position is not used.
        return new ShowFindEventBeaconHolder();
    }

    @Override
    protected void onInnerItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(UIUtils.getContext(), MyDeviceDetailsActivity.class);
        // The cast to Serializable throws ClassCastException unless BeaconInfo is serializable,
        // and the extra is read back under the same BEACONINFO key.
        intent.putExtra(MyDeviceDetailsActivity.BEACONINFO, (Serializable) mDatas.get(position));
        UIUtils.startActivity(intent);
    }
}
