/*
 * Looks up the pager and the page indicator by id in a SplashViewPagerActivity target and assigns
 * them to mJazzy and mCircleIndicator. The finder methods reject a view that is missing or of the
 * wrong type.
 */
package com.ralnotec.beaparty;

import android.view.View;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.view.CircleIndicator;
import com.ralnotec.beaparty.view.JazzyViewPager;

public class SplashViewPagerActivity$$ViewBinder<T extends SplashViewPagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.jazzy_pager, "field 'mJazzy'");
    target.mJazzy = (JazzyViewPager) finder.castView(view, R.id.jazzy_pager, "field 'mJazzy'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mCircleIndicator'");
    target.mCircleIndicator = (CircleIndicator) finder.castView(view, R.id.indicator, "field 'mCircleIndicator'");
  }

  @Override
  public void unbind(T target) {
    // Clears both fields on unbind so the target no longer holds the views.
    target.mJazzy = null;
    target.mCircleIndicator = null;
  }
}
