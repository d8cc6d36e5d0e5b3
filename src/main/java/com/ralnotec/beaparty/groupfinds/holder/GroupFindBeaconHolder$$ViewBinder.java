/*
 * Attaches a GroupFindBeaconHolder to its layout through ButterKnife: bind finds the required
 * tv_device_name view in source and stores it in tvBeaconName, and unbind sets that field back to
 * null.
 */
package com.ralnotec.beaparty.groupfinds.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

public class GroupFindBeaconHolder$$ViewBinder<T extends GroupFindBeaconHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_device_name, "field 'tvBeaconName'");
        target.tvBeaconName = finder.castView(view, R.id.tv_device_name, "field 'tvBeaconName'");
    }

    @Override public void unbind(T target) {
        target.tvBeaconName = null;
    }
}
