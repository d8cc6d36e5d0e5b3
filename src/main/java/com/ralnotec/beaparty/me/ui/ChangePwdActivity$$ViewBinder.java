/*
 * Connects the password-change screen's views to the activity's fields and sends clicks on the
 * back row and the change button to the activity's single onClick handler. bind fills six fields
 * and attaches two listeners. unbind clears the same six fields.
 */
package com.ralnotec.beaparty.me.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class ChangePwdActivity$$ViewBinder<T extends com.ralnotec.beaparty.me.ui.ChangePwdActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an exception naming the quoted field when the id is
   * absent from the source. castView then casts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tvActivityTitle'");
    target.tvActivityTitle = finder.castView(view, R.id.tv_activity_title, "field 'tvActivityTitle'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    // The debouncing listener drops rapid repeat clicks, so a double tap on back or change calls
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.old_phone_numer_edit, "field 'oldPhoneNumerEdit'");
    target.oldPhoneNumerEdit = finder.castView(view, R.id.old_phone_numer_edit, "field 'oldPhoneNumerEdit'");
    view = finder.findRequiredView(source, R.id.new_phone_numer_edit, "field 'newPhoneNumerEdit'");
    target.newPhoneNumerEdit = finder.castView(view, R.id.new_phone_numer_edit, "field 'newPhoneNumerEdit'");
    view = finder.findRequiredView(source, R.id.new_confirm_phone_numer_edit, "field 'newConfirmPhoneNumerEdit'");
    target.newConfirmPhoneNumerEdit = finder.castView(view, R.id.new_confirm_phone_numer_edit, "field 'newConfirmPhoneNumerEdit'");
    view = finder.findRequiredView(source, R.id.btn_change_pwd, "field 'btnChangePwd' and method 'onClick'");
    target.btnChangePwd = finder.castView(view, R.id.btn_change_pwd, "field 'btnChangePwd'");
    // The change button shares the same handler as the back row; onClick tells them apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared here. The click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.tvActivityTitle = null;
    target.llBack = null;
    target.oldPhoneNumerEdit = null;
    target.newPhoneNumerEdit = null;
    target.newConfirmPhoneNumerEdit = null;
    target.btnChangePwd = null;
  }
}
