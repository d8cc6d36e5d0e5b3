/*
 * Binds NearByDeviceActivity's title, device list, scanning label and content container by id, and
 * makes the back container call goBack through a debouncing click listener. unbind nulls only
 * these four fields; the back container has no field, and its listener stays set.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

/**
 * Each findRequiredView throws if its id is missing from the layout, so bind needs
 * activity_near_by_device to be inflated first.
 */
public class NearByDeviceActivity$$ViewBinder<T extends com.ralnotec.beaparty.beacon.ui.NearByDeviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tv_tilte'");
    target.tv_tilte = finder.castView(view, R.id.tv_activity_title, "field 'tv_tilte'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listDevices'");
    target.listDevices = finder.castView(view, R.id.list_view, "field 'listDevices'");
    view = finder.findRequiredView(source, R.id.tv_scanning, "field 'tvScanning'");
    target.tvScanning = finder.castView(view, R.id.tv_scanning, "field 'tvScanning'");
    view = finder.findRequiredView(source, R.id.ll_device_content, "field 'll_device_content'");
    target.ll_device_content = finder.castView(view, R.id.ll_device_content, "field 'll_device_content'");
    // The back container is looked up only to attach the click listener, so there is no cast.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.goBack(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_tilte = null;
    target.listDevices = null;
    target.tvScanning = null;
    target.ll_device_content = null;
  }
}
