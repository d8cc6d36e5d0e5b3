/*
 * Butter Knife binder for AdvancedSettingActivity. bind looks up each required view by id in the
 * source and casts it to its field's type, so a missing id or a wrong widget type fails at bind
 * time. It then attaches debounced click listeners: the back control calls goBack and the
 * configure button calls startConfig. unbind sets all eight bound fields to null and leaves the
 * click listeners on the views.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class AdvancedSettingActivity$$ViewBinder<T extends com.ralnotec.beaparty.beacon.ui.AdvancedSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only describes the field in the error thrown when the view is absent.
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tv_tilte'");
    target.tv_tilte = finder.castView(view, R.id.tv_activity_title, "field 'tv_tilte'");
    view = finder.findRequiredView(source, R.id.tv_device_name, "field 'mBeaconName'");
    target.mBeaconName = finder.castView(view, R.id.tv_device_name, "field 'mBeaconName'");
    view = finder.findRequiredView(source, R.id.tv_device_uuid, "field 'mUUID'");
    target.mUUID = finder.castView(view, R.id.tv_device_uuid, "field 'mUUID'");
    view = finder.findRequiredView(source, R.id.tv_device_major, "field 'mMajor'");
    target.mMajor = finder.castView(view, R.id.tv_device_major, "field 'mMajor'");
    view = finder.findRequiredView(source, R.id.tv_device_minor, "field 'mMinor'");
    target.mMinor = finder.castView(view, R.id.tv_device_minor, "field 'mMinor'");
    view = finder.findRequiredView(source, R.id.tv_rssi, "field 'mRssi'");
    target.mRssi = finder.castView(view, R.id.tv_rssi, "field 'mRssi'");
    view = finder.findRequiredView(source, R.id.spinner_beacon_gap, "field 'mSpinnerGap'");
    target.mSpinnerGap = finder.castView(view, R.id.spinner_beacon_gap, "field 'mSpinnerGap'");
    view = finder.findRequiredView(source, R.id.spinner_beacon_brpower, "field 'mSpinnerBrPower'");
    target.mSpinnerBrPower = finder.castView(view, R.id.spinner_beacon_brpower, "field 'mSpinnerBrPower'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'goBack'");
    // DebouncingOnClickListener ignores further clicks until the main thread has moved on, so a
    // quick double tap calls the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clicked
      ) {
        target.goBack(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.sbtn_config_beacon, "method 'startConfig'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clicked
      ) {
        target.startConfig(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_tilte = null;
    target.mBeaconName = null;
    target.mUUID = null;
    target.mMajor = null;
    target.mMinor = null;
    target.mRssi = null;
    target.mSpinnerGap = null;
    target.mSpinnerBrPower = null;
  }
}
