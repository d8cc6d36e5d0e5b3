/*
 * Wires the scan-details screen's views to its activity. It looks up the result list and the
 * scroll-toggle text and stores them in their fields, then attaches debounced click handlers that
 * forward to stopScroll and goBack. bind must run before the activity touches those fields. unbind
 * clears the two fields but leaves the listeners on the views.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class ScanDetailsActivity$$ViewBinder<T extends ScanDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description if the id is missing from the layout, so
    // a layout edit that drops one of these ids breaks binding at startup.
    view = finder.findRequiredView(source, R.id.lv_result, "field 'lvlist'");
    target.lvlist = finder.castView(view, R.id.lv_result, "field 'lvlist'");
    view = finder.findRequiredView(source, R.id.tv_stop_scroll, "field 'tv_stop_scroll' and method 'stopScroll'");
    target.tv_stop_scroll = finder.castView(view, R.id.tv_stop_scroll, "field 'tv_stop_scroll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stopScroll(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_back, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.lvlist = null;
    target.tv_stop_scroll = null;
  }
}
