/*
 * Connects ChangeNicknameActivity to its layout. It assigns the nickname EditText and the avatar
 * image fields, and sends clicks on the back, confirm and change-icon views to onClickBtn.
 * findRequiredView fails when an id is missing from the inflated layout. Each listener is a
 * DebouncingOnClickListener, which drops a rapid repeat click. unbind nulls the two fields but
 * leaves the click listeners attached.
 */
package com.ralnotec.beaparty.security.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class ChangeNicknameActivity$$ViewBinder<T extends com.ralnotec.beaparty.security.ui.ChangeNicknameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mNickNameEdit = finder.castView((View) finder.findRequiredView(source, R.id.nikc_name_edit, "field 'mNickNameEdit'"), R.id.nikc_name_edit, "field 'mNickNameEdit'");
    target.avatarImg = finder.castView((View) finder.findRequiredView(source, R.id.avatar_img, "field 'avatarImg'"), R.id.avatar_img, "field 'avatarImg'");
    // The same view variable is reused for each clickable view, since only its listener is needed
    // after this point.
    view = (View) finder.findRequiredView(source, R.id.rl_back, "method 'onClickBtn'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBtn(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_confirm, "method 'onClickBtn'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBtn(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_change_icon, "method 'onClickBtn'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBtn(p0);
      }
    });
  }

  /**
   * Only the two view fields are cleared; the target is not detached from the three listeners.
   */
  @Override public void unbind(T target) {
    target.mNickNameEdit = null;
    target.avatarImg = null;
  }
}
