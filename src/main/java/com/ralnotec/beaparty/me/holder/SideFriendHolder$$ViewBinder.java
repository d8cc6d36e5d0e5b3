/*
 * Wires SideFriendHolder's avatar, nickname and description fields to their views by id when
 * bound, and nulls them on unbind. Each view is required, so a layout missing one of the ids fails
 * at bind time and names the field.
 */
package com.ralnotec.beaparty.me.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

public class SideFriendHolder$$ViewBinder<T extends SideFriendHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar_img, "field 'avatar_img'");
    target.avatar_img = finder.castView(view, R.id.avatar_img, "field 'avatar_img'");
    view = finder.findRequiredView(source, R.id.nick_name_tv, "field 'nick_name_tv'");
    target.nick_name_tv = finder.castView(view, R.id.nick_name_tv, "field 'nick_name_tv'");
    view = finder.findRequiredView(source, R.id.des_tv, "field 'des_tv'");
    target.des_tv = finder.castView(view, R.id.des_tv, "field 'des_tv'");
  }

  /**
   * Only the references are cleared, so refreshUI must not be called on this holder once it is
   * unbound.
   */
  @Override public void unbind(T target) {
    target.avatar_img = null;
    target.nick_name_tv = null;
    target.des_tv = null;
  }
}
