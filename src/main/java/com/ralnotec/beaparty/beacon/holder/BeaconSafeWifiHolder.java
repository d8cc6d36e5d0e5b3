/*
 * Shows one BeaconForWifi entry as a row that displays only its SSID. The row is inflated from
 * item_beacon_safe_wifi without attaching it to the parent, and the bound name view is filled on
 * refresh.
 */
package com.ralnotec.beaparty.beacon.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.beacon.domains.BeaconForWifi;
import com.ralnotec.beaparty.utils.UIUtils;

public class BeaconSafeWifiHolder extends BaseHolder<BeaconForWifi> {
    @Bind(R.id.tv_name)
    TextView tv_name;


    public BeaconSafeWifiHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View initView(ViewGroup parent) {
         View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_beacon_safe_wifi, parent, false);
        return view;
    }

    @Override
    protected void refreshUI(BeaconForWifi data) {
        // Null data returns early, so the recycled row keeps whatever SSID it last showed.
        if (data == null) {
            return;
        }
        tv_name.setText(data.getSsid());
    }
}
