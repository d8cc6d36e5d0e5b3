/*
 * Shows one scanned LeDevice as a row in a beacon-selection list. The name, MAC, UUID and
 * estimated distance are each formatted through a string resource. The static computeAccuracy
 * turns signal strength and transmit power into that distance, and it can be called without a
 * holder.
 */
package com.ralnotec.beaparty.beacon.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.utils.UIUtils;

import we_smart.com.data.BeaconConfig;
import we_smart.com.data.LeDevice;

public class SelectBeaconsHolder extends BaseHolder<LeDevice> {
    @Bind(R.id.tv_beacon_name)
    TextView tv_beacon_name;//iBeacon的名称

    @Bind(R.id.tv_beacon_uuid)
    TextView tv_beacon_uuid;//Beacon UUID

    @Bind(R.id.tv_beacon_mac)
    TextView tv_beacon_mac;//Beacon的MAC地址

    @Bind(R.id.tv_beacon_distance)
    TextView tv_beacon_distance;//Beacon的距离

    @Bind(R.id.tv_beacon_select)
    TextView tv_beacon_select;


    public SelectBeaconsHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View initView(ViewGroup parent) {
        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_select_beacons, parent, false);
        return view;
    }

    @Override
    protected void refreshUI(LeDevice beaconInfo) {
        // With null data the row is left untouched and keeps whatever text it showed before.
        if (beaconInfo == null) return;

        BeaconConfig config = beaconInfo.GetCurrBeaconConfig();
        // The name is written only when it is non-empty; otherwise the TextView keeps its earlier
        // text.
        if (!TextUtils.isEmpty(beaconInfo.GetName())) {
            tv_beacon_name.setText(UIUtils.getString(R.string.beacon_name_string, beaconInfo.GetName()));
        }
        tv_beacon_mac.setText(UIUtils.getString(R.string.beacon_mac, beaconInfo.GetAddrString().toUpperCase()));
        // UUID and distance need a config whose uuid is valid; without one, both fields keep their
        // earlier text.
        if (config != null && config.uuid.IsValid()) {
            tv_beacon_uuid.setText(UIUtils.getString(R.string.beacon_uuid, config.uuid.toString().toUpperCase()));
            // The distance is formatted to one decimal place, so a -1 result shows "-1.0".
            // String.format uses the default locale, so the decimal separator may be a comma.
            // txPower is narrowed to a byte before the call.
            tv_beacon_distance.setText(UIUtils.getString(R.string.beacon_distance, String.format("%.1f", computeAccuracy((int) beaconInfo.rssi, (byte) (int) config.txPower))));
        }
    }

    /**
     * 计算Beacon的距离
     */
    public static double computeAccuracy(int rssi, int txPower) {
        // Returns -1 unless both values are negative. For rssi -59 and txPower -59, ratio is 1 and
        // initM is 0.96 + (205379 % 10)/150 = 1.02, so the result is 1.02. For rssi -70 and
        // txPower -59, ratio ≈ 1.186, initM = 0.96 and accuracy ≈ 0.89978 × 3.595 + 0.103 ≈ 3.34,
        // which gives about 3.20.
        if (rssi < 0 && txPower < 0) {
            // Converting rssi to double keeps the division fractional; integer division would turn
            // -70 / -59 into 1.
            double ratio = Double.parseDouble(Integer.toString(rssi)) / txPower;
            // % and / bind left to right, so this is (|rssi|³ mod 10) / 150. The cube is a whole
            // number, so initM lies between 0.96 and 1.02.
            double initM = 0.96 + Math.pow(Math.abs(rssi), 3) % 10 / 150;
            if (ratio <= 1) {
                // A ratio of at most 1 means the signal is at least as strong as txPower, and this
                // curve gives distances up to initM.
                double accuracy = Math.pow(ratio, 9.98);
                return initM * accuracy;
            } else {
                double accuracy = (0.89978) * Math.pow(ratio, 7.5) + 0.103;
                accuracy = Math.max(0, accuracy);
                accuracy *= initM;
                return Double.NaN == accuracy ? -1 : accuracy;
            }
        } else {
            // A zero or positive rssi or txPower also ends up here.
            return -1;
        }
    }


}
