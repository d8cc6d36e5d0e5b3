/*
 * Binds EventSignInfosActivity's list view and pull-to-refresh layout by id, and routes clicks on
 * the back area through a debounced listener to the activity's onClick. unbind clears both fields.
 * The title view is not bound here; the activity looks it up itself with findViewById.
 */
package com.ralnotec.beaparty.parties.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class EventSignInfosActivity$$ViewBinder<T extends com.ralnotec.beaparty.parties.ui.EventSignInfosActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_infos, "field 'lv_infos'");
    target.lv_infos = finder.castView(view, R.id.lv_infos, "field 'lv_infos'");
    view = finder.findRequiredView(source, R.id.swipyrefreshlayout, "field 'mSwipyRefreshLayout'");
    target.mSwipyRefreshLayout = finder.castView(view, R.id.swipyrefreshlayout, "field 'mSwipyRefreshLayout'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.lv_infos = null;
    target.mSwipyRefreshLayout = null;
  }
}
