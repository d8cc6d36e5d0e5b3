/*
 * Connects the bind-beacon screen's layout to its activity: it finds the back button, the title
 * and the beacon list by id and stores them in the activity's fields. A click on the back button
 * calls the activity's onClick.
 */
package com.ralnotec.beaparty.groupfinds.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class GroupFindBindBeacondActivity$$ViewBinder<T extends com.ralnotec.beaparty.groupfinds.ui.GroupFindBindBeacondActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back view is used both as a field and as a click target, so one required lookup serves
    // both.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_activity_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.list, "field 'mBindList'");
    target.mBindList = finder.castView(view, R.id.list, "field 'mBindList'");
  }

  /**
   * Only the fields are cleared; the back button keeps its click listener.
   */
  @Override public void unbind(T target) {
    target.llBack = null;
    target.tvTitle = null;
    target.mBindList = null;
  }
}
