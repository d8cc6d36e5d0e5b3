/*
 * Binds OpenWebSiteActivity's views. bind resolves the title, the URL input and the action title
 * by id into target's fields. It then wires the back container to goBack and the confirm button to
 * saveData, each through a debouncing listener that drops rapid repeat clicks. unbind nulls the
 * three view fields, while the listeners stay on their views.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class OpenWebSiteActivity$$ViewBinder<T extends OpenWebSiteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tv_tilte'");
    target.tv_tilte = finder.castView(view, R.id.tv_activity_title, "field 'tv_tilte'");
    view = finder.findRequiredView(source, R.id.et_url, "field 'et_url'");
    target.et_url = finder.castView(view, R.id.et_url, "field 'et_url'");
    view = finder.findRequiredView(source, R.id.tv_action_title, "field 'tv_action_title'");
    target.tv_action_title = finder.castView(view, R.id.tv_action_title, "field 'tv_action_title'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goBack(p0);
      }
    });
    // The view variable is reused, so each listener is set before the next lookup replaces it.
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'saveData'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.saveData(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_tilte = null;
    target.et_url = null;
    target.tv_action_title = null;
  }
}
