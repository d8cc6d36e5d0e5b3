/*
 * Renders one BeaconInfo as a row in a nearby-device list. initView inflates item_nearby_device,
 * and refreshUI fills the @Bind fields, which must already be attached to that row. refreshUI
 * shows one of two panels depending on whether the beacon is bound, and it writes the distance in
 * both cases.
 */
package com.ralnotec.beaparty.beacon.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.utils.StringUtils;
import com.ralnotec.beaparty.utils.UIUtils;

public class ScanNearyDeviceHolder extends BaseHolder<BeaconInfo> {
    @Bind(R.id.tv_uuid)
    TextView tvUUID;

    @Bind(R.id.tv_major)
    TextView tvMajor;

    @Bind(R.id.tv_minor)
    TextView tvMinor;

    @Bind(R.id.tv_devices_distance)
    TextView tvDistance;

    @Bind(R.id.tv_device_name)
    TextView tv_DeviceName;

    @Bind(R.id.tv_binding_uuid)
    TextView tv_bindingUUid;

    @Bind(R.id.tv_device_binded)
    TextView tv_binded;

    @Bind(R.id.ll_binding)
    RelativeLayout ll_binding;

    @Bind(R.id.ll_not_binding)
    RelativeLayout ll_noteBinding;

    public ScanNearyDeviceHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View initView(ViewGroup parent) {
        // Passing false for attachToRoot means parent only supplies layout parameters; the list
        // adds the row itself.
        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_nearby_device, parent, false);
        return view;
    }

    @Override
    protected void refreshUI(BeaconInfo beaconInfo) {
        // isBinding picks the panel. A bound beacon shows its name and UUID. An unbound one shows
        // its UUID, major and minor. The hidden panel is set to GONE, so it takes no space.
        if (beaconInfo.isBinding) {
            ll_binding.setVisibility(View.VISIBLE);
            ll_noteBinding.setVisibility(View.GONE);
            tv_DeviceName.setText(beaconInfo.beaconName);
            // The UUID is filtered, passed through ToDBC, and then each hyphen is padded with
            // spaces, so "ab-cd" becomes "ab - cd".
            tv_bindingUUid.setText(StringUtils.ToDBC(StringUtils.stringFilter(beaconInfo.uuid)).replace("-", " - "));
            // The distance string is parsed as a float and rounded to the nearest metre, so "2.6"
            // shows "3m". A non-numeric string throws NumberFormatException, and null throws
            // NullPointerException.
            tvDistance.setText(Math.round(Float.parseFloat(beaconInfo.distance)) + "m");
        } else {
            ll_binding.setVisibility(View.GONE);
            ll_noteBinding.setVisibility(View.VISIBLE);
            tvUUID.setText(StringUtils.ToDBC(StringUtils.stringFilter(beaconInfo.uuid)).replace("-", " - "));
            tvMajor.setText(beaconInfo.majorId);
            // Only the minor gets a "MINOR : " prefix; the major is shown bare.
            tvMinor.setText("MINOR : " + beaconInfo.minorId);
            tvDistance.setText(Math.round(Float.parseFloat(beaconInfo.distance)) + "m");
        }
    }
}
