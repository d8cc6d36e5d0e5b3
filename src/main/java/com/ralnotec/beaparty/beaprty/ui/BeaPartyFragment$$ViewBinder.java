/*
 * Connects BeaPartyFragment's three bound view fields to the views with the matching ids in its
 * layout, and clears them on unbind. Each lookup uses findRequiredView, so a layout missing any of
 * the three ids fails during bind instead of leaving a null field.
 */
package com.ralnotec.beaparty.beaprty.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

public class BeaPartyFragment$$ViewBinder<T extends BeaPartyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.event_tabs, "field 'mPagerTab'");
    target.mPagerTab = finder.castView(view, R.id.event_tabs, "field 'mPagerTab'");
    view = finder.findRequiredView(source, R.id.event_pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.event_pager, "field 'mPager'");
  }

  @Override
  public void unbind(T target) {
    // The fields are set to null so the fragment no longer holds the views after unbind; they must
    // not be used until bind runs again.
    target.titleBar = null;
    target.mPagerTab = null;
    target.mPager = null;
  }
}
