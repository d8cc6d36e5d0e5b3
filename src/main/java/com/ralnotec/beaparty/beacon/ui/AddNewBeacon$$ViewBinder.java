/*
 * Butter Knife binder for AddNewBeacon. bind finds the title TextView and the back control in the
 * source, and fails if either is missing. It sends debounced clicks on the back control to
 * onBtnClick. unbind clears only tvTitle.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class AddNewBeacon$$ViewBinder<T extends com.ralnotec.beaparty.beacon.ui.AddNewBeacon> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_activity_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clicked
      ) {
        target.onBtnClick(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
  }
}
