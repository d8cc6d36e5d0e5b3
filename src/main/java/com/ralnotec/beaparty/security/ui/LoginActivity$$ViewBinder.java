/*
 * Connects LoginActivity to its layout. bind looks up the phone field, area spinner, area code
 * label, scroll view and selector image by id and stores them in the activity's fields. Clicks on
 * the selector image, the next button and the privacy-policy text all go to the single onBtnClick
 * method, which tells them apart by view id. unbind nulls the five stored fields.
 */
package com.ralnotec.beaparty.security.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class LoginActivity$$ViewBinder<T extends com.ralnotec.beaparty.security.ui.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone_numer_edit, "field 'mPhoneNumEdit'");
    target.mPhoneNumEdit = finder.castView(view, R.id.phone_numer_edit, "field 'mPhoneNumEdit'");
    view = finder.findRequiredView(source, R.id.spinner_areas, "field 'spinner_areas'");
    target.spinner_areas = finder.castView(view, R.id.spinner_areas, "field 'spinner_areas'");
    view = finder.findRequiredView(source, R.id.tv_areas_code, "field 'mAreasCode'");
    target.mAreasCode = finder.castView(view, R.id.tv_areas_code, "field 'mAreasCode'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollview, "field 'mScrollView'");
    // The selector view is both a stored field and a click source, so one lookup feeds both uses
    // and its description names both in any missing-view error.
    view = finder.findRequiredView(source, R.id.iv_selector, "field 'iv_selector' and method 'onBtnClick'");
    target.iv_selector = finder.castView(view, R.id.iv_selector, "field 'iv_selector'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onBtnClick(p0);
      }
    });
    // btn_next and tv_privacy_policy are not stored; each only gets a listener.
    view = finder.findRequiredView(source, R.id.btn_next, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_privacy_policy, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onBtnClick(p0);
      }
    });
  }

  /**
   * Only the five fields are cleared; the listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.mPhoneNumEdit = null;
    target.spinner_areas = null;
    target.mAreasCode = null;
    target.mScrollView = null;
    target.iv_selector = null;
  }
}
