/*
 * Connects the phone-change screen's views to six activity fields and routes clicks on three
 * views, the get-code button, the back row and the confirm button, to the activity's onClick.
 * unbind clears the same six fields.
 */
package com.ralnotec.beaparty.me.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class ChangeTelephoneActivity$$ViewBinder<T extends com.ralnotec.beaparty.me.ui.ChangeTelephoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_activity_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_telphone, "field 'tvTelphone'");
    target.tvTelphone = finder.castView(view, R.id.tv_telphone, "field 'tvTelphone'");
    // The id tv_tel_auth_code is cast to whatever type the field edtTelAuthCode declares, so the
    // layout must hold a view of that type at this id.
    view = finder.findRequiredView(source, R.id.tv_tel_auth_code, "field 'edtTelAuthCode'");
    target.edtTelAuthCode = finder.castView(view, R.id.tv_tel_auth_code, "field 'edtTelAuthCode'");
    // Among the six bound fields, only the get-code button also receives a click listener.
    view = finder.findRequiredView(source, R.id.tv_get_auth_code, "field 'tvGetAuthCode' and method 'onClick'");
    target.tvGetAuthCode = finder.castView(view, R.id.tv_get_auth_code, "field 'tvGetAuthCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edtPhone, "field 'edtPhone'");
    target.edtPhone = finder.castView(view, R.id.edtPhone, "field 'edtPhone'");
    view = finder.findRequiredView(source, R.id.spinner_areas, "field 'mSpinnerAreas'");
    target.mSpinnerAreas = finder.castView(view, R.id.spinner_areas, "field 'mSpinnerAreas'");
    // The back row and the confirm button get listeners but no field, so the activity cannot reach
    // them directly.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tel_confirm, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The listeners on the back row and the confirm button are not removed here; only the six field
   * references are cleared.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvTelphone = null;
    target.edtTelAuthCode = null;
    target.tvGetAuthCode = null;
    target.edtPhone = null;
    target.mSpinnerAreas = null;
  }
}
