/*
 * Binds OpenAppActivity's views. bind looks up each required view by id in source, casts it into
 * the matching field of target, and routes clicks on the back container to goBack through a
 * debouncing listener. unbind clears the three view fields again. The quoted string passed with
 * each lookup names the field or method in the error raised when the layout lacks that id.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class OpenAppActivity$$ViewBinder<T extends OpenAppActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tv_tilte'");
    target.tv_tilte = finder.castView(view, R.id.tv_activity_title, "field 'tv_tilte'");
    view = finder.findRequiredView(source, R.id.lv_show_app_info, "field 'lv_show_app_info'");
    target.lv_show_app_info = finder.castView(view, R.id.lv_show_app_info, "field 'lv_show_app_info'");
    view = finder.findRequiredView(source, R.id.tv_action_title, "field 'tv_action_title'");
    target.tv_action_title = finder.castView(view, R.id.tv_action_title, "field 'tv_action_title'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goBack(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the fields are cleared; the click listener stays attached to its view.
    target.tv_tilte = null;
    target.lv_show_app_info = null;
    target.tv_action_title = null;
  }
}
