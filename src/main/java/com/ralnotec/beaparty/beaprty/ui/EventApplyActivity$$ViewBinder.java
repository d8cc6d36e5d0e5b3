/*
 * Binds EventApplyActivity's four view fields from its layout. It also sends clicks on the sign-up
 * view and on the back area to the activity's single onClick, which tells them apart by view id.
 * Every lookup is required, so a missing id fails during bind. Clicks pass through
 * DebouncingOnClickListener, which drops rapid repeat clicks and so keeps a double tap from
 * submitting twice.
 */
package com.ralnotec.beaparty.beaprty.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class EventApplyActivity$$ViewBinder<T extends EventApplyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_register_nickName, "field 'edtNickName'");
    target.edtNickName = finder.castView(view, R.id.tv_register_nickName, "field 'edtNickName'");
    view = finder.findRequiredView(source, R.id.edt_register_tel, "field 'edtTel'");
    target.edtTel = finder.castView(view, R.id.edt_register_tel, "field 'edtTel'");
    view = finder.findRequiredView(source, R.id.avatar_img, "field 'imgHeard'");
    target.imgHeard = finder.castView(view, R.id.avatar_img, "field 'imgHeard'");
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tv_tilte'");
    target.tv_tilte = finder.castView(view, R.id.tv_activity_title, "field 'tv_tilte'");
    view = finder.findRequiredView(source, R.id.tv_registion, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.edtNickName = null;
    target.edtTel = null;
    target.imgHeard = null;
    target.tv_tilte = null;
  }
}
