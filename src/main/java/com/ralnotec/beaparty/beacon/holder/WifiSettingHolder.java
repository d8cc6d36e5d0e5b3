/*
 * Shows one BeaconForWifi as an SSID label with a switch, and lets the user toggle the entry's
 * isOpenSafe flag. refreshUI sets the switch from the stored flag. It then installs a click
 * listener that flips the flag on the object, saves it through BeaconForWifiDao, and redraws the
 * switch.
 */
package com.ralnotec.beaparty.beacon.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.beacon.domains.BeaconForWifi;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForWifiDao;
import com.ralnotec.beaparty.utils.UIUtils;

public class WifiSettingHolder extends BaseHolder<BeaconForWifi> {
    @Bind(R.id.tv_name)
    TextView tv_name;

    @Bind(R.id.seb_switch)
    EaseSwitchButton seb_switch;

    public WifiSettingHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View initView(ViewGroup parent) {
        View view = LayoutInflater.from(UIUtils.getContext()).
                inflate(R.layout.item_wifi_setting, parent, false);
        return view;
    }

    @Override
    protected void refreshUI(final BeaconForWifi data) {
        // With null data nothing is updated, and the row keeps its previous label, switch state
        // and listener.
        if (data == null) return;
        tv_name.setText(data.getSsid());

        // The switch is set explicitly both ways, so a reused row never keeps the previous item's
        // state.
        if (data.getIsOpenSafe()) {
            seb_switch.openSwitch();
        } else {
            seb_switch.closeSwitch();
        }

        // Each refresh replaces the previous listener with one bound to the current data, so a
        // reused row toggles the item it now displays.
        seb_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped in memory first, then saved by id, and then the switch is
                // redrawn from the flipped value, so the screen and the stored flag agree.
                data.setIsOpenSafe(!data.getIsOpenSafe());
                BeaconForWifiDao.getInstance().updateBeaconForWifi(data.getId(), data.getIsOpenSafe());
                if (data.getIsOpenSafe()) {
                    seb_switch.openSwitch();
                } else {
                    seb_switch.closeSwitch();
                }
            }
        });

    }
}
