/*
 * Attaches MessageNotDisturbActivity's layout views to its fields and routes clicks back to it.
 * bind looks up each view by id in source and casts it into the matching target field. The three
 * switches and the back row get debounced click listeners that all call the same target.onClick
 * with the clicked view, and that method then dispatches on the view's id. unbind sets the eight
 * stored fields back to null; the back row is never stored, so it has nothing to clear.
 */
package com.ralnotec.beaparty.me.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.ralnotec.beaparty.R;

public class MessageNotDisturbActivity$$ViewBinder<T extends MessageNotDisturbActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tvActivityTitle'");
    target.tvActivityTitle = finder.castView(view, R.id.tv_activity_title, "field 'tvActivityTitle'");
    // The description string names both the field and the click method. The library uses it only
    // in the error raised when a required view is missing, so it does nothing in a normal bind.
    view = finder.findRequiredView(source, R.id.switch_notification, "field 'notifiSwitch' and method 'onClick'");
    target.notifiSwitch = finder.castView(view, R.id.switch_notification, "field 'notifiSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.switch_sound, "field 'switchSound' and method 'onClick'");
    target.switchSound = finder.castView(view, R.id.switch_sound, "field 'switchSound'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.switch_vibrate, "field 'switchVibrate' and method 'onClick'");
    target.switchVibrate = finder.castView(view, R.id.switch_vibrate, "field 'switchVibrate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textview2, "field 'textview2'");
    target.textview2 = finder.castView(view, R.id.textview2, "field 'textview2'");
    view = finder.findRequiredView(source, R.id.rl_switch_sound, "field 'rlSwitchSound'");
    target.rlSwitchSound = finder.castView(view, R.id.rl_switch_sound, "field 'rlSwitchSound'");
    view = finder.findRequiredView(source, R.id.textview3, "field 'textview3'");
    target.textview3 = finder.castView(view, R.id.textview3, "field 'textview3'");
    view = finder.findRequiredView(source, R.id.rl_switch_vibrate, "field 'rlSwitchVibrate'");
    target.rlSwitchVibrate = finder.castView(view, R.id.rl_switch_vibrate, "field 'rlSwitchVibrate'");
    // The back row is only looked up to attach its listener; no field keeps it, which is why
    // unbind has no line for it.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.tvActivityTitle = null;
    target.notifiSwitch = null;
    target.switchSound = null;
    target.switchVibrate = null;
    target.textview2 = null;
    target.rlSwitchSound = null;
    target.textview3 = null;
    target.rlSwitchVibrate = null;
  }
}
