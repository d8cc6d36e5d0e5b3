/*
 * Shows one BeaconInfo as a row with its name and an approximate distance. Tapping the location
 * icon opens a map screen for the beacon, passing the holder's current item as a Parcelable extra.
 */
package com.ralnotec.beaparty.beacon.holder;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.ui.BaiduMyBeaconLocationActivity;
import com.ralnotec.beaparty.beacon.ui.GoogleMyBeaconLocationActivity;
import com.ralnotec.beaparty.utils.UIUtils;

public class MyBeaconHolder extends BaseHolder<BeaconInfo> {
    @Bind(R.id.tv_device_name)
    TextView tv_deviceName;
    @Bind(R.id.tv_distance)
    TextView tv_distance;

    public MyBeaconHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View initView(ViewGroup parent) {
        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_my_beacon, parent, false);
        return view;
    }

    @OnClick(R.id.iv_location)
    public void onClickLocation(View v) {
        Intent intent = null;
        // A flag on the location helper picks the map screen: the Google one when the flag is set,
        // otherwise the Baidu one.
        if (UIUtils.getContext().getBdLocationHelper().isUseGoogleMap()) {
            intent = new Intent(UIUtils.getContext(), GoogleMyBeaconLocationActivity.class);
        } else {
            intent = new Intent(UIUtils.getContext(), BaiduMyBeaconLocationActivity.class);
        }
        Bundle bundle = new Bundle();
        // mData, inherited from BaseHolder, is the item this holder currently shows. It is sent
        // under the key beaconData, and the receiving screen has to use that same key to read it.
        bundle.putParcelable("beaconData", mData);
        intent.putExtras(bundle);
        UIUtils.startActivity(intent);
    }

    @Override
    protected void refreshUI(BeaconInfo data) {
        if (data == null) {
            return;
        }
        tv_deviceName.setText(data.beaconName);
        String realDistance = data.fetchFriendlyDistance();
        // When fetchFriendlyDistance returns "-1", the distance view is hidden; any other value
        // makes it visible.
        if("-1".equals(realDistance)){
            tv_distance.setText("");
            tv_distance.setVisibility(View.INVISIBLE);
        }else{
            tv_distance.setVisibility(View.VISIBLE);
        }
        // The labelled text is set in both branches. For "-1" the hidden view therefore still
        // holds the label followed by -1m; for 3.5 it reads as the label, a space, then 3.5m.
        tv_distance.setText(UIUtils.getString(R.string.meter_distance_about)+" "+realDistance+"m");

    }
}
