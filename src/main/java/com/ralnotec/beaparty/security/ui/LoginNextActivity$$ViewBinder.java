package com.ralnotec.beaparty.security.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

/**
 * Binds the layout views to fields and routes clicks on ll_back, send_again_btn and btn_login to
 * onBtnClick, which switches on the view id.
 */
public class LoginNextActivity$$ViewBinder<T extends LoginNextActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // View with ID iv_acatar will be bound to field mAcatarImageView.
    view = finder.findRequiredView(source, R.id.iv_acatar, "field 'mAcatarImageView'");
    target.mAcatarImageView = finder.castView(view, R.id.iv_acatar, "field 'mAcatarImageView'");
    // View with ID tv_areas_code will be bound to field mAreasCodeTextView.
    view = finder.findRequiredView(source, R.id.tv_areas_code, "field 'mAreasCodeTextView'");
    target.mAreasCodeTextView = finder.castView(view, R.id.tv_areas_code, "field 'mAreasCodeTextView'");
    // View with ID tv_phone_num will be bound to field mPhoneNumTextView.
    view = finder.findRequiredView(source, R.id.tv_phone_num, "field 'mPhoneNumTextView'");
    target.mPhoneNumTextView = finder.castView(view, R.id.tv_phone_num, "field 'mPhoneNumTextView'");
    // View with ID tv_activity_title will be bound to field tvTitle.
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_activity_title, "field 'tvTitle'");
    // View with ID auth_code_edit will be bound to field mAuthCodeEdit.
    view = finder.findRequiredView(source, R.id.auth_code_edit, "field 'mAuthCodeEdit'");
    target.mAuthCodeEdit = finder.castView(view, R.id.auth_code_edit, "field 'mAuthCodeEdit'");
    // View with ID send_again_btn will be bound to field mSendAgainBtn.
    view = finder.findRequiredView(source, R.id.send_again_btn, "field 'mSendAgainBtn' and method 'onBtnClick'");
    target.mSendAgainBtn = finder.castView(view, R.id.send_again_btn, "field 'mSendAgainBtn'");
    // send_again_btn is both a field and a click target. The debouncing listener drops repeat
    // clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    // View with ID ll_back will be bound to method onBtnClick.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    // View with ID btn_login will be bound to method onBtnClick.
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay on the views.
    target.mAcatarImageView = null;
    target.mAreasCodeTextView = null;
    target.mPhoneNumTextView = null;
    target.tvTitle = null;
    target.mAuthCodeEdit = null;
    target.mSendAgainBtn = null;
  }
}
