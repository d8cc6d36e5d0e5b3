/*
 * Connects FindPwdNextStepActivity to its inflated layout. bind looks up each required view by id
 * and casts it into the activity's matching field. It also attaches the two click handlers. unbind
 * clears the three view fields again. Every lookup is required, so a layout lacking one of these
 * ids makes bind throw.
 */
package com.ralnotec.beaparty.security.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class FindPwdNextStepActivity$$ViewBinder<T extends com.ralnotec.beaparty.security.ui.FindPwdNextStepActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source, and the quoted description
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.password_edit, "field 'mPasswordEdit'");
    target.mPasswordEdit = finder.castView(view, R.id.password_edit, "field 'mPasswordEdit'");
    view = finder.findRequiredView(source, R.id.confirm_password_edit, "field 'mConfirmPasswordEdit'");
    target.mConfirmPasswordEdit = finder.castView(view, R.id.confirm_password_edit, "field 'mConfirmPasswordEdit'");
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_activity_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.btn_start_find_pwd, "method 'startFindPWD'");
    // A DebouncingOnClickListener ignores further clicks until the current one has been handled,
    // so a fast double tap starts only one password request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.startFindPWD(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_back, "method 'll_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.ll_back(p0);
      }
    });
  }

  /**
   * Only the three view fields are cleared; the listeners set in bind are left on the views.
   */
  @Override
  public void unbind(T target) {
    target.mPasswordEdit = null;
    target.mConfirmPasswordEdit = null;
    target.tvTitle = null;
  }
}
