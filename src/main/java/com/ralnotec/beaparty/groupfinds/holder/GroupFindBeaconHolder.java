/*
 * Shows one beacon's name in a list row. initView inflates list_item_bind_beacon, the binder
 * attaches tv_device_name to tvBeaconName, and refreshUI copies the BeaconInfo's beaconName into
 * it.
 */
package com.ralnotec.beaparty.groupfinds.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.utils.UIUtils;

public class GroupFindBeaconHolder extends BaseHolder<BeaconInfo> {

    @Bind(R.id.tv_device_name)
    TextView tvBeaconName;

    public GroupFindBeaconHolder(ViewGroup parent) {
        super(parent);
    }


    @Override
    protected View initView(ViewGroup parent) {
        View convertView = LayoutInflater.from(UIUtils.getContext()).inflate(
                R.layout.list_item_bind_beacon, parent, false);

        return convertView;
    }

    @Override
    protected void refreshUI(BeaconInfo data) {
        // data must be non-null; a null beaconName only leaves the text empty.
        tvBeaconName.setText(data.beaconName);
    }

}
