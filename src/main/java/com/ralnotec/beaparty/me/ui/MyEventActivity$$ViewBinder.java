/*
 * Looks up the three views MyEventActivity needs by id, casts each into its field, and routes
 * clicks on the back area to ll_back; unbind clears those fields again. findRequiredView and
 * castView each take a description string that names the field or method when the view is missing
 * or has the wrong type.
 */
package com.ralnotec.beaparty.me.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class MyEventActivity$$ViewBinder<T extends MyEventActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.event_tabs, "field 'mPagerTab'");
    target.mPagerTab = finder.castView(view, R.id.event_tabs, "field 'mPagerTab'");
    view = finder.findRequiredView(source, R.id.event_pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.event_pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_activity_title, "field 'tvTitle'");
    // The back view only gets a listener and is never stored in a field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'll_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.ll_back(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mPagerTab = null;
    target.mPager = null;
    target.tvTitle = null;
  }
}
