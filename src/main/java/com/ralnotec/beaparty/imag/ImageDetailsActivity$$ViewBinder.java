/*
 * Wires ImageDetailsActivity's click handlers for Butter Knife: bind finds tv_back and iv_delete
 * in the source and routes their clicks to the activity methods of the same names.
 */
package com.ralnotec.beaparty.imag;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class ImageDetailsActivity$$ViewBinder<T extends ImageDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_back, "method 'tv_back'");
    // DebouncingOnClickListener drops repeat clicks until the main looper posts its reset, so a
    // fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tv_back(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_delete, "method 'iv_delete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.iv_delete(p0);
      }
    });
  }

  /**
   * Nothing to release, because bind keeps no views in fields.
   */
  @Override public void unbind(T target) {
  }
}
