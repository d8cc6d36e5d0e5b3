/*
 * Binds the title TextView and the back and locate click handlers of MapPointActivity by view id;
 * a required view that is missing makes binding fail.
 */
package com.ralnotec.beaparty;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MapPointActivity$$ViewBinder<T extends MapPointActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tv_activity_title'");
    target.tv_activity_title = finder.castView(view, R.id.tv_activity_title, "field 'tv_activity_title'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'goToBack'");
    // The debouncing listener ignores rapid repeat taps before it forwards the click to the
    // activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goToBack(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_request_location, "method 'requestLoaction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.requestLoaction(p0);
      }
    });
  }

  /**
   * Only the field is cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.tv_activity_title = null;
  }
}
