/*
 * Wires the view with id img_request_location in a SendBaiDuLocate target to its requestLoaction
 * method, through a debouncing click listener that passes the tapped view along.
 */
package com.ralnotec.beaparty;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SendBaiDuLocate$$ViewBinder<T extends SendBaiDuLocate> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_request_location, "method 'requestLoaction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.requestLoaction(clicked);
      }
    });
  }

  /**
   * Nothing to clear on unbind, because bind stores no view in a field of the target.
   */
  @Override
  public void unbind(T target) {
  }
}
