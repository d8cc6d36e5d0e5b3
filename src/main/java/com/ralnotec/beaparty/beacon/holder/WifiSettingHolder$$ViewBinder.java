/*
 * Attaches tv_name and the EaseSwitchButton seb_switch of a WifiSettingHolder by id, and unbind
 * nulls both. refreshUI depends on both fields being attached first.
 */
package com.ralnotec.beaparty.beacon.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.ralnotec.beaparty.R;

public class WifiSettingHolder$$ViewBinder<T extends WifiSettingHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = (TextView) finder.castView(view, R.id.tv_name, "field 'tv_name'");


        view = finder.findRequiredView(source, R.id.seb_switch, "field 'seb_switch'");
        // The cast requires the seb_switch element in item_wifi_setting to be an EaseSwitchButton.
        target.seb_switch = (EaseSwitchButton) finder.castView(view, R.id.seb_switch, "field 'seb_switch'");


    }

    @Override
    public void unbind(T target) {
        target.tv_name = null;
        target.seb_switch = null;
    }
}
