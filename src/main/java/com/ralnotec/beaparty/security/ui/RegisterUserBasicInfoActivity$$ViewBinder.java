/*
 * Wires RegisterUserBasicInfoActivity to its layout. bind looks up four views by id and stores
 * them in the activity's fields, then hooks the back area and the register button to the
 * activity's onBtnClick. unbind clears only the four fields, so the click listeners stay on the
 * views. bind must run before the activity touches any of those fields.
 */
package com.ralnotec.beaparty.security.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class RegisterUserBasicInfoActivity$$ViewBinder<T extends RegisterUserBasicInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field when the id is absent from the layout.
    // A layout missing any of these ids stops binding here.
    target.mNameEdit = finder.castView((View) finder.findRequiredView(source, R.id.name_edit, "field 'mNameEdit'"), R.id.name_edit, "field 'mNameEdit'");
    target.mPasswordEdit = finder.castView((View) finder.findRequiredView(source, R.id.password_edit, "field 'mPasswordEdit'"), R.id.password_edit, "field 'mPasswordEdit'");
    target.mConfirmPasswordEdit = finder.castView((View) finder.findRequiredView(source, R.id.confirm_password_edit, "field 'mConfirmPasswordEdit'"), R.id.confirm_password_edit, "field 'mConfirmPasswordEdit'");
    target.tv_tilte = finder.castView((View) finder.findRequiredView(source, R.id.tv_activity_title, "field 'tv_tilte'"), R.id.tv_activity_title, "field 'tv_tilte'");
    view = (View) finder.findRequiredView(source, R.id.ll_back, "method 'onBtnClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_register, "method 'onBtnClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mNameEdit = null;
    target.mPasswordEdit = null;
    target.mConfirmPasswordEdit = null;
    target.tv_tilte = null;
  }
}
