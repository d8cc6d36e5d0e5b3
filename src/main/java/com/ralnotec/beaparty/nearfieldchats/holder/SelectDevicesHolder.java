/*
 * Renders one BeaconInfo as a selectable row from item_my_device, showing its name and a check box
 * that mirrors its isSelect flag. Its two views are bound by SelectDevicesHolder$$ViewBinder.
 */
package com.ralnotec.beaparty.nearfieldchats.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.utils.UIUtils;

public class SelectDevicesHolder extends BaseHolder<BeaconInfo> {
    @Bind(R.id.tv_device_name)
    TextView tv_device_name;
    @Bind(R.id.check_box)
    CheckBox checkBox;

    public SelectDevicesHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View initView(ViewGroup parent) {
        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_my_device, parent, false);
        return view;
    }

    @Override
    protected void refreshUI(BeaconInfo beaconInfo) {
        // A null item leaves the row showing whatever it displayed before.
        if (beaconInfo == null) {
            return;
        }
        // A null beaconName is shown as "Beacon: null".
        tv_device_name.setText("Beacon: " + beaconInfo.beaconName);
        checkBox.setVisibility(View.VISIBLE);
        // Setting both states explicitly means the box never keeps a value from an earlier
        // refresh; nothing here writes a click back to isSelect.
        if (beaconInfo.isSelect) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }
}
