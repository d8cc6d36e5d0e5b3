/*
 * Copies five views from an item layout into the matching fields of an ItemSreachGroupFindHolder,
 * and clears them again. bind must run before the holder touches those fields, and unbind undoes
 * it.
 */
package com.ralnotec.beaparty.groupfinds.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

public class ItemSreachGroupFindHolder$$ViewBinder<T extends ItemSreachGroupFindHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up as a required view in source and then cast to the field's type. The
   * quoted text names the field, so a missing or wrongly typed view produces an error that says
   * which one.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar_img, "field 'mAvatarImgView'");
    target.mAvatarImgView = finder.castView(view, R.id.avatar_img, "field 'mAvatarImgView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_reward, "field 'mReward'");
    target.mReward = finder.castView(view, R.id.tv_reward, "field 'mReward'");
    view = finder.findRequiredView(source, R.id.tv_lose_time, "field 'mLoseTime'");
    target.mLoseTime = finder.castView(view, R.id.tv_lose_time, "field 'mLoseTime'");
    view = finder.findRequiredView(source, R.id.ll_imgs, "field 'mImgs'");
    target.mImgs = finder.castView(view, R.id.ll_imgs, "field 'mImgs'");
  }

  /**
   * Nulls the same five fields that bind set, so the holder no longer holds references to the
   * layout's views.
   */
  @Override public void unbind(T target) {
    target.mAvatarImgView = null;
    target.mTitle = null;
    target.mReward = null;
    target.mLoseTime = null;
    target.mImgs = null;
  }
}
