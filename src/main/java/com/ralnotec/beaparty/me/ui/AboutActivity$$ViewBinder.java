/*
 * Binds AboutActivity's five text views by id and sets click listeners on the update label and the
 * back area. Each listener calls its dedicated handler first and then the shared onClick, so that
 * order holds for both taps.
 */
package com.ralnotec.beaparty.me.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tvActivityTitle'");
    target.tvActivityTitle = finder.castView(view, R.id.tv_activity_title, "field 'tvActivityTitle'");
    view = finder.findRequiredView(source, R.id.version_tv, "field 'versionTv'");
    target.versionTv = finder.castView(view, R.id.version_tv, "field 'versionTv'");
    // The description lists every binding on this id, so a missing view reports all of them at
    // once.
    view = finder.findRequiredView(source, R.id.tv_update, "field 'tv_update', method 'updateView', and method 'onClick'");
    target.tv_update = finder.castView(view, R.id.tv_update, "field 'tv_update'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.updateView(p0);
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.company_tv, "field 'companyTv'");
    target.companyTv = finder.castView(view, R.id.company_tv, "field 'companyTv'");
    view = finder.findRequiredView(source, R.id.copy_right_tv, "field 'copyRightTv'");
    target.copyRightTv = finder.castView(view, R.id.copy_right_tv, "field 'copyRightTv'");
    // The back area gets a listener but no field, so unbind has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'goBack' and method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.goBack(p0);
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are nulled, and the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.tvActivityTitle = null;
    target.versionTv = null;
    target.tv_update = null;
    target.companyTv = null;
    target.copyRightTv = null;
  }
}
