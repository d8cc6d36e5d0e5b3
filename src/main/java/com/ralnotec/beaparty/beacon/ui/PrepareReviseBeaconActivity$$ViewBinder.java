/*
 * Connects PrepareReviseBeaconActivity's layout to its fields and handlers through ButterKnife.
 * bind looks up each view by id in the source, casts it into the matching field, and attaches the
 * calibration-button and back-row click handlers plus the advanced-settings long-click handler.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class PrepareReviseBeaconActivity$$ViewBinder<T extends PrepareReviseBeaconActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_revise_guide_gif, "field 'iv_revise_guide_gif'");
    target.iv_revise_guide_gif = finder.castView(view, R.id.iv_revise_guide_gif, "field 'iv_revise_guide_gif'");
    view = finder.findRequiredView(source, R.id.angry_btn, "field 'angry_btn' and method 'startRevise'");
    target.angry_btn = finder.castView(view, R.id.angry_btn, "field 'angry_btn'");
    // DebouncingOnClickListener filters rapid repeat clicks, so one tap starts at most one
    // calibration run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startRevise(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pv_phase, "field 'mProgressView'");
    target.mProgressView = finder.castView(view, R.id.pv_phase, "field 'mProgressView'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_advanced_settings, "method 'advancedSettings'");
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        // The handler's boolean becomes the long-click result; true marks the event as consumed.
        return target.advancedSettings(p0);
      }
    });
  }

  /**
   * Only the three fields are cleared; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.iv_revise_guide_gif = null;
    target.angry_btn = null;
    target.mProgressView = null;
  }
}
