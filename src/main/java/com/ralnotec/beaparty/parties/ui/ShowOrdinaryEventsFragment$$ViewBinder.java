package com.ralnotec.beaparty.parties.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

/**
 * Binds ShowOrdinaryEventsFragment's list view and swipe-refresh layout by id into its two fields.
 * unbind nulls both fields. The fragment must not use either field before bind has run or after
 * unbind has run.
 */
public class ShowOrdinaryEventsFragment$$ViewBinder<T extends com.ralnotec.beaparty.parties.ui.ShowOrdinaryEventsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_content, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_content, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swipyrefreshlayout, "field 'mSwipyRefreshLayout'");
    target.mSwipyRefreshLayout = finder.castView(view, R.id.swipyrefreshlayout, "field 'mSwipyRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
    target.mSwipyRefreshLayout = null;
  }
}
