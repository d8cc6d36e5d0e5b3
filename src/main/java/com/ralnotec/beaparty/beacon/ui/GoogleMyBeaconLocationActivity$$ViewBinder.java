/*
 * Connects GoogleMyBeaconLocationActivity to its layout. bind looks up each required view by id
 * and casts it into the matching target field, then sends clicks on the back and try-again views
 * to the activity's onClickBack and tryAgain; unbind clears the three fields again.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.view.LoadProgressLayout;

public class GoogleMyBeaconLocationActivity$$ViewBinder<T extends GoogleMyBeaconLocationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so the
    // activity cannot be bound to a layout that lacks any of these views.
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mLoadProgressLayout'");
    target.mLoadProgressLayout = finder.castView(view, R.id.progress_layout, "field 'mLoadProgressLayout'");
    view = finder.findRequiredView(source, R.id.tv_empty_des, "field 'tv_empty_des'");
    target.tv_empty_des = finder.castView(view, R.id.tv_empty_des, "field 'tv_empty_des'");
    view = finder.findRequiredView(source, R.id.btn_empty, "field 'btn_empty'");
    target.btn_empty = finder.castView(view, R.id.btn_empty, "field 'btn_empty'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClickBack'");
    // DebouncingOnClickListener drops a click that arrives right after another one, so a double
    // tap calls onClickBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btnTryAgain, "method 'tryAgain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tryAgain(v);
      }
    });
  }

  /**
   * Only the field references are nulled; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mLoadProgressLayout = null;
    target.tv_empty_des = null;
    target.btn_empty = null;
  }
}
