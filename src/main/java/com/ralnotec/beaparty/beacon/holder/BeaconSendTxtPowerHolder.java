/*
 * Renders one BeaconSendBean as a transmit-power option. The txtPower value goes into the view
 * bound as tv_period_time, and a selection image shows only when the bean is selected.
 */
package com.ralnotec.beaparty.beacon.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.beacon.domains.BeaconSendBean;
import com.ralnotec.beaparty.utils.UIUtils;

public class BeaconSendTxtPowerHolder extends BaseHolder<BeaconSendBean> {

    @Bind(R.id.tv_period_time)
    TextView tv_period_time;
    @Bind(R.id.img_selected)
    ImageView imgSelected;

    public BeaconSendTxtPowerHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View initView(ViewGroup parent) {
        return LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.beacon_send_txtpower_layout, parent, false);
    }

    @Override
    protected void refreshUI(BeaconSendBean data) {
        // data must be non-null; there is no guard, so a null bean throws here.
        tv_period_time.setText(data.getTxtPower());
        if (data.isSelected()) {
            imgSelected.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the image's space reserved, so the row does not reflow when the
            // selection moves to another item.
            imgSelected.setVisibility(View.INVISIBLE);
        }
    }
}
