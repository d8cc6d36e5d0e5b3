/*
 * Connects PrepareReviseDetailsActivity's layout to its fields and buttons through ButterKnife.
 * bind casts the restart hint, distance row and distance text into their fields, then wires the
 * re-calibrate and back buttons to reRevise and goBack. unbind clears only those three fields.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class PrepareReviseDetailsActivity$$ViewBinder<T extends PrepareReviseDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_beacon_restart, "field 'tv_beacon_restart'");
    target.tv_beacon_restart = finder.castView(view, R.id.tv_beacon_restart, "field 'tv_beacon_restart'");
    view = finder.findRequiredView(source, R.id.ll_distance, "field 'll_distance'");
    target.ll_distance = finder.castView(view, R.id.ll_distance, "field 'll_distance'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tv_distance'");
    target.tv_distance = finder.castView(view, R.id.tv_distance, "field 'tv_distance'");
    view = finder.findRequiredView(source, R.id.btn_re_revise, "method 'reRevise'");
    // DebouncingOnClickListener filters rapid repeat taps, so re-calibration opens once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reRevise(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goBack(p0);
      }
    });
  }

  /**
   * The listeners set in bind remain on their views; only the fields are nulled.
   */
  @Override public void unbind(T target) {
    target.tv_beacon_restart = null;
    target.ll_distance = null;
    target.tv_distance = null;
  }
}
