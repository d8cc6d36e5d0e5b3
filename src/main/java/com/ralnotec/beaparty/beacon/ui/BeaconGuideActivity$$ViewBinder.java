/*
 * Connects the guide screen's title view to tvTitle. Clicks on three views, the back row, the
 * add-beacon button and the no-beacon button, go through debounced listeners to the single
 * onBtnClick method. That method tells them apart by the clicked view's id. unbind clears only
 * tvTitle, which is the one bound field.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class BeaconGuideActivity$$ViewBinder<T extends com.ralnotec.beaparty.beacon.ui.BeaconGuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_activity_title, "field 'tvTitle'");
    // All three listeners call the same target method with the clicked view, so the id switch in
    // onBtnClick is what separates their actions.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_add_beacon, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_no_beacon, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
  }
}
