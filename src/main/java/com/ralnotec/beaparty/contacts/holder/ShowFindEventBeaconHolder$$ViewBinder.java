package com.ralnotec.beaparty.contacts.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

/**
 * Binds the device name and add time views by ID; unbind clears both so the holder drops them.
 */
public class ShowFindEventBeaconHolder$$ViewBinder<T extends ShowFindEventBeaconHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_device_name, "field 'tv_deviceName'");
        target.tv_deviceName = finder.castView(view, R.id.tv_device_name, "field 'tv_deviceName'");
        view = finder.findRequiredView(source, R.id.tv_add_time, "field 'tv_addTime'");
        target.tv_addTime = finder.castView(view, R.id.tv_add_time, "field 'tv_addTime'");
    }

    @Override
    public void unbind(T target) {
        target.tv_deviceName = null;
        target.tv_addTime = null;
    }
}
