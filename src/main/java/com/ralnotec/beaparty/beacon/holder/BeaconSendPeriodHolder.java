/*
 * Renders one BeaconSendBean as a selectable period option. The value and its time unit go into
 * two text views, and a check image shows only when the bean is marked selected.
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

public class BeaconSendPeriodHolder extends BaseHolder<BeaconSendBean> {

    @Bind(R.id.tv_period_time)
    TextView tv_period_time;
    @Bind(R.id.img_selected)
    ImageView imgSelected;
    @Bind(R.id.tv_period_time_unit)
    TextView tv_period_time_unit;

    public BeaconSendPeriodHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View initView(ViewGroup parent) {
        return LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.beacon_send_period_layout, parent, false);
    }

    @Override
    protected void refreshUI(BeaconSendBean data) {
        // There is no null check here, so data must be non-null; a null bean throws at the first
        // getter.
        tv_period_time.setText(data.getValue());
        tv_period_time_unit.setText(data.getTimeUnit());
        if (data.isSelected()) {
            imgSelected.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the image's space in the layout, unlike GONE, so the row does not
            // shift when the selection changes.
            imgSelected.setVisibility(View.INVISIBLE);
        }
    }
}
