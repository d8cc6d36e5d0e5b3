/*
 * Connects the Wi-Fi settings layout to WifiSettingActivity through ButterKnife. It fills the
 * title and list fields by required lookups, sends debounced back taps to goBack, and clears both
 * fields in unbind.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class WifiSettingActivity$$ViewBinder<T extends com.ralnotec.beaparty.beacon.ui.WifiSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The title view with id tv_activity_title goes into the field named tv_tilte, so the quoted
    // name in a bind error is the field's name.
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tv_tilte'");
    target.tv_tilte = finder.castView(view, R.id.tv_activity_title, "field 'tv_tilte'");
    view = finder.findRequiredView(source, R.id.lv_content, "field 'lv_content'");
    target.lv_content = finder.castView(view, R.id.lv_content, "field 'lv_content'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'goBack'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.goBack(clicked);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.tv_tilte = null;
    target.lv_content = null;
  }
}
