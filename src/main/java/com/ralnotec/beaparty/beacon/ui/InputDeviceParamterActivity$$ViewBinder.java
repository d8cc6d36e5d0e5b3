/*
 * Connects InputDeviceParamterActivity to its layout. bind finds each required view by id and
 * casts it into the activity's title, name, UUID, major, minor, parameter-layout and range-bar
 * fields. It then wires the back view to goBack and the add button to addDevice, and unbind nulls
 * those seven fields.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.view.sense_range_bar.SenseRangeBar;

public class InputDeviceParamterActivity$$ViewBinder<T extends InputDeviceParamterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field tv_tilte is filled from R.id.tv_activity_title, so the layout must contain that
    // id; otherwise findRequiredView fails with the quoted description.
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tv_tilte'");
    target.tv_tilte = finder.castView(view, R.id.tv_activity_title, "field 'tv_tilte'");
    view = finder.findRequiredView(source, R.id.edt_device_name, "field 'edtDeviceName'");
    target.edtDeviceName = finder.castView(view, R.id.edt_device_name, "field 'edtDeviceName'");
    view = finder.findRequiredView(source, R.id.edt_device_uuid, "field 'edtUUID'");
    target.edtUUID = finder.castView(view, R.id.edt_device_uuid, "field 'edtUUID'");
    view = finder.findRequiredView(source, R.id.edt_device_major, "field 'edtMajor'");
    target.edtMajor = finder.castView(view, R.id.edt_device_major, "field 'edtMajor'");
    view = finder.findRequiredView(source, R.id.edt_device_minor, "field 'edtMinor'");
    target.edtMinor = finder.castView(view, R.id.edt_device_minor, "field 'edtMinor'");
    view = finder.findRequiredView(source, R.id.ll_beacon_parameter, "field 'll_beacon_parameter'");
    target.ll_beacon_parameter = finder.castView(view, R.id.ll_beacon_parameter, "field 'll_beacon_parameter'");
    view = finder.findRequiredView(source, R.id.rangebar, "field 'rangeBar'");
    target.rangeBar = finder.castView(view, R.id.rangebar, "field 'rangeBar'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'goBack'");
    // DebouncingOnClickListener ignores a click that follows another too closely, which keeps a
    // double tap on the add button from calling addDevice twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_addDevice, "method 'addDevice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addDevice(v);
      }
    });
  }

  /**
   * Click listeners are left on their views; only the field references are dropped.
   */
  @Override public void unbind(T target) {
    target.tv_tilte = null;
    target.edtDeviceName = null;
    target.edtUUID = null;
    target.edtMajor = null;
    target.edtMinor = null;
    target.ll_beacon_parameter = null;
    target.rangeBar = null;
  }
}
