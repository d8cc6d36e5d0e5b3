/*
 * Connects ConfigBeaconActivity to its layout through ButterKnife. bind looks up each view by
 * resource id in source and casts it into the matching activity field. It also attaches click
 * listeners that forward to startConfig, goBack, selectedBeaconPeriod and selectedBeaconTxtPower.
 * unbind later nulls the eight view fields.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class ConfigBeaconActivity$$ViewBinder<T extends ConfigBeaconActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from
    // source. castView converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tv_tilte'");
    target.tv_tilte = finder.castView(view, R.id.tv_activity_title, "field 'tv_tilte'");

    view = finder.findRequiredView(source, R.id.edt_device_name, "field 'edtDeviceName'");
    target.edtDeviceName = finder.castView(view, R.id.edt_device_name, "field 'edtDeviceName'");

    view = finder.findRequiredView(source, R.id.edt_device_uuid, "field 'edtDeviceUuid'");
    target.edtDeviceUuid = finder.castView(view, R.id.edt_device_uuid, "field 'edtDeviceUuid'");

    view = finder.findRequiredView(source, R.id.edt_device_major, "field 'edtDeviceMajor'");
    target.edtDeviceMajor = finder.castView(view, R.id.edt_device_major, "field 'edtDeviceMajor'");

    view = finder.findRequiredView(source, R.id.edt_device_minor, "field 'edtDeviceMinor'");
    target.edtDeviceMinor = finder.castView(view, R.id.edt_device_minor, "field 'edtDeviceMinor'");

    view = finder.findRequiredView(source, R.id.tv_period_time_unit, "field 'tvBeanconPeriondUnit'");

    target.tvBeanconPeriondUnit = finder.castView(view, R.id.tv_period_time_unit, "field 'tvBeanconPeriondUnit'");

    view = finder.findRequiredView(source, R.id.tv_period_time, "field 'tv_period_time'");

    target.tv_period_time = finder.castView(view, R.id.tv_period_time, "field 'tv_period_time'");

    view = finder.findRequiredView(source, R.id.tv_txtPower, "field 'tv_txtPower'");

    target.tv_txtPower = finder.castView(view, R.id.tv_txtPower, "field 'tv_txtPower'");

    // The four click targets are looked up only to attach listeners; no field keeps a reference to
    // them.
    view = finder.findRequiredView(source, R.id.sbtn_config_beacon, "method 'startConfig'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // dispatched, so a rapid double tap calls startConfig once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.startConfig(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.ll_back, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.goBack(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.ll_beacon_period, "method 'selectedBeaconPeriod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.selectedBeaconPeriod(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.ll_beacon_txtPower, "method 'selectedBeaconTxtPower'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.selectedBeaconTxtPower(p0);
      }
    });
  }

  /**
   * Only the view fields are cleared here; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.tv_tilte = null;
    target.edtDeviceName = null;
    target.edtDeviceUuid = null;
    target.edtDeviceMajor = null;
    target.edtDeviceMinor = null;
    target.tvBeanconPeriondUnit = null;
    target.tv_period_time = null;
    target.tv_txtPower = null;
  }
}
