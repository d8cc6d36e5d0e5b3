/*
 * Binds the views of BasicInfoActivity's layout to its fields and connects their click handlers.
 * It relies on ButterKnife's Finder: each view is looked up as required, cast to the field's type,
 * and given a debouncing listener that forwards to one of the activity's two click methods. unbind
 * only clears the stored fields.
 */
package com.ralnotec.beaparty.contacts.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class BasicInfoActivity$$ViewBinder<T extends com.ralnotec.beaparty.contacts.ui.BasicInfoActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_stranger, "field 'll_stranger'");
    // castView converts the found View to the declared field type, so a layout element whose class
    // does not match the field fails at bind time rather than later.
    target.ll_stranger = finder.castView(view, R.id.ll_stranger, "field 'll_stranger'");
    view = finder.findRequiredView(source, R.id.ll_is_friend, "field 'll_is_friend'");
    target.ll_is_friend = finder.castView(view, R.id.ll_is_friend, "field 'll_is_friend'");
    view = finder.findRequiredView(source, R.id.ll_actionContent, "field 'llactionContent'");
    target.llactionContent = finder.castView(view, R.id.ll_actionContent, "field 'llactionContent'");
    // This view is both stored in a field and wired to onBtnClick, so one lookup serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.iv_icon_more, "field 'iv_icon_more' and method 'onBtnClick'");
    target.iv_icon_more = finder.castView(view, R.id.iv_icon_more, "field 'iv_icon_more'");
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a fast double tap reaches the activity once. Every click listener in bind uses it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.avatar_img, "field 'avatar_img' and method 'onBtnClick'");
    target.avatar_img = finder.castView(view, R.id.avatar_img, "field 'avatar_img'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_nick_name, "field 'tv_nick_name'");
    target.tv_nick_name = finder.castView(view, R.id.tv_nick_name, "field 'tv_nick_name'");
    view = finder.findRequiredView(source, R.id.tv_remark_name, "field 'tv_remark_name'");
    target.tv_remark_name = finder.castView(view, R.id.tv_remark_name, "field 'tv_remark_name'");
    view = finder.findRequiredView(source, R.id.tv_set_note_name, "field 'tv_set_note_name' and method 'onBtnClick'");
    target.tv_set_note_name = finder.castView(view, R.id.tv_set_note_name, "field 'tv_set_note_name'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_created_action, "field 'lvActionInfo'");
    target.lvActionInfo = finder.castView(view, R.id.lv_created_action, "field 'lvActionInfo'");
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mLoadProgressLayout'");
    target.mLoadProgressLayout = finder.castView(view, R.id.progress_layout, "field 'mLoadProgressLayout'");
    // The retry button has only a method binding and no field, so it is wired here and never
    // stored or cleared. It is the only view routed to onClickBtn instead of onBtnClick.
    view = finder.findRequiredView(source, R.id.btnTryAgain, "method 'onClickBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtn(p0);
      }
    });
    // Each view from here down is bound only for onBtnClick. The activity tells them apart with a
    // switch on view.getId().
    view = finder.findRequiredView(source, R.id.basic_info_back, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sbtn_his_party, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sbtn_add_friend, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sbtn_send_msg, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sbtn_add_action, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.ll_stranger = null;
    target.ll_is_friend = null;
    target.llactionContent = null;
    target.iv_icon_more = null;
    target.avatar_img = null;
    target.tv_nick_name = null;
    target.tv_remark_name = null;
    target.tv_set_note_name = null;
    target.lvActionInfo = null;
    target.mLoadProgressLayout = null;
  }
}
