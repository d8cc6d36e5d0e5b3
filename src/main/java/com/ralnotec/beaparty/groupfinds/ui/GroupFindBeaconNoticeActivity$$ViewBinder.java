/*
 * Connects the notice screen's layout to its activity: it looks up the title text, the action list
 * and the action panel by id and stores them in the activity's fields. It also makes the
 * create-action and back views call the activity's matching methods.
 */
package com.ralnotec.beaparty.groupfinds.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class GroupFindBeaconNoticeActivity$$ViewBinder<T extends com.ralnotec.beaparty.groupfinds.ui.GroupFindBeaconNoticeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup uses findRequiredView, so a layout without one of these ids fails at bind time
    // instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_activity_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.lv_actions, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_actions, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.ll_actions, "field 'll_actions'");
    target.ll_actions = finder.castView(view, R.id.ll_actions, "field 'll_actions'");
    view = finder.findRequiredView(source, R.id.tv_create_action, "method 'createAction'");
    // The debouncing listener drops a second click that arrives right after the first, so a double
    // tap opens one create screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.createAction(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_back, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.goBack(p0);
      }
    });
  }

  /**
   * Only the three view fields are cleared; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.mListView = null;
    target.ll_actions = null;
  }
}
