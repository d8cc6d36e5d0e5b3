/*
 * Connects ModifyDeviceActivity to its inflated layout. bind looks up each required view id in
 * source, stores seven of the views in the activity's fields, and attaches click listeners that
 * forward to six of its handler methods. unbind nulls those same seven fields. bind must run after
 * the layout exists, because findRequiredView fails with the quoted description when an id is
 * missing.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class ModifyDeviceActivity$$ViewBinder<T extends com.ralnotec.beaparty.beacon.ui.ModifyDeviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each of the two RelativeLayout rows is both a field and a click target, so it is looked up
    // once, cast into its field, and then given a listener on the same view.
    view = finder.findRequiredView(source, R.id.rl_select_beacon, "field 'rl_select_beacon' and method 'selectBeacon'");
    target.rl_select_beacon = finder.<RelativeLayout>castView(view, R.id.rl_select_beacon, "field 'rl_select_beacon'");
    // Each listener passes the clicked view on unchanged. DebouncingOnClickListener suppresses
    // rapid repeat clicks, so a double tap does not open a screen or dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.selectBeacon(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_select_user, "field 'rl_select_user' and method 'selectUser'");
    target.rl_select_user = finder.<RelativeLayout>castView(view, R.id.rl_select_user, "field 'rl_select_user'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.selectUser(p0);
      }
    });
    // These five TextViews are display-only, so they are bound without listeners.
    view = finder.findRequiredView(source, R.id.tv_select_user, "field 'tv_select_user'");
    target.tv_select_user = finder.<TextView>castView(view, R.id.tv_select_user, "field 'tv_select_user'");
    view = finder.findRequiredView(source, R.id.tv_select_beacon, "field 'tv_select_beacon'");
    target.tv_select_beacon = finder.<TextView>castView(view, R.id.tv_select_beacon, "field 'tv_select_beacon'");
    view = finder.findRequiredView(source, R.id.tv_select_distance, "field 'tv_select_distance'");
    target.tv_select_distance = finder.<TextView>castView(view, R.id.tv_select_distance, "field 'tv_select_distance'");
    view = finder.findRequiredView(source, R.id.tv_select_action, "field 'tv_select_action'");
    target.tv_select_action = finder.<TextView>castView(view, R.id.tv_select_action, "field 'tv_select_action'");
    view = finder.findRequiredView(source, R.id.tv_action_time, "field 'tv_action_time'");
    target.tv_action_time = finder.<TextView>castView(view, R.id.tv_action_time, "field 'tv_action_time'");
    // The last four views are click targets only and no field keeps them, which is why unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.back(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_save, "method 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.save(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_select_distance, "method 'selectDistance'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.selectDistance(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_select_action, "method 'selectAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.selectAction(p0);
      }
    });
  }

  /**
   * Clearing the fields drops the activity's references to the views; the click listeners set in
   * bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.rl_select_beacon = null;
    target.rl_select_user = null;
    target.tv_select_user = null;
    target.tv_select_beacon = null;
    target.tv_select_distance = null;
    target.tv_select_action = null;
    target.tv_action_time = null;
  }
}
