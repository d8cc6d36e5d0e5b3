package com.ralnotec.beaparty.contacts.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.utils.TimeUtils;
import com.ralnotec.beaparty.utils.UIUtils;

public class ShowFindEventBeaconHolder extends BaseHolder<BeaconInfo> {

    @Bind(R.id.tv_device_name)
    TextView tv_deviceName;
    @Bind(R.id.tv_add_time)
    TextView tv_addTime;



    @Override
    protected View initView(ViewGroup parentView) {
        View rootView = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_find_beacons_list, parentView, false);
        // Fields are bound right after inflating, so the views exist before refreshUI uses them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void refreshUI(BeaconInfo data) {

        tv_deviceName.setText(data.beaconName);
        // An addTime of 0 means no time is known and the line is hidden; the other branch sets
        // VISIBLE again for reused rows.
        if (data.addTime == 0L) {
            tv_addTime.setVisibility(View.GONE);
        } else {
            tv_addTime.setVisibility(View.VISIBLE);
            // Converts addTime from seconds to milliseconds, e.g. 1500000000 becomes
            // 1500000000000.
            tv_addTime.setText(UIUtils.getString(R.string.device_add_time) + TimeUtils.f_long_2_str(data.addTime * 1000L));
        }

    }

}
