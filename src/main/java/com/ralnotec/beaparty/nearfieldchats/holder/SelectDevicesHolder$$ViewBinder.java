/*
 * Finds the device name text view and the check box of a device row by id and assigns them to the
 * holder, failing with the named field when either is missing; unbind clears both references.
 */
package com.ralnotec.beaparty.nearfieldchats.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

public class SelectDevicesHolder$$ViewBinder<T extends SelectDevicesHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_device_name, "field 'tv_device_name'");
    target.tv_device_name = finder.castView(view, R.id.tv_device_name, "field 'tv_device_name'");
    view = finder.findRequiredView(source, R.id.check_box, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.check_box, "field 'checkBox'");
  }

  @Override public void unbind(T target) {
    target.tv_device_name = null;
    target.checkBox = null;
  }
}
