/*
 * Binds the beacon row's name and distance text views into MyBeaconHolder and routes taps on the
 * location icon to onClickLocation. unbind nulls the two fields but leaves the click listener on
 * the icon view.
 */
package com.ralnotec.beaparty.beacon.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class MyBeaconHolder$$ViewBinder<T extends MyBeaconHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_device_name, "field 'tv_deviceName'");
    target.tv_deviceName = finder.castView(view, R.id.tv_device_name, "field 'tv_deviceName'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tv_distance'");
    target.tv_distance = finder.castView(view, R.id.tv_distance, "field 'tv_distance'");
    view = finder.findRequiredView(source, R.id.iv_location, "method 'onClickLocation'");
    // The debouncing listener ignores further clicks until the first one has been handled, so a
    // fast double tap opens the location screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClickLocation(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_deviceName = null;
    target.tv_distance = null;
  }
}
