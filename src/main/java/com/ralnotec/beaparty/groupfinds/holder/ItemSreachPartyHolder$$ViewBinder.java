/*
 * Copies four views from the party search item layout into an ItemSreachPartyHolder's fields, and
 * nulls them again on unbind.
 */
package com.ralnotec.beaparty.groupfinds.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

public class ItemSreachPartyHolder$$ViewBinder<T extends ItemSreachPartyHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required view is found by id in source and cast to its field's type. The quoted field
   * name appears in the error if the view is missing or has the wrong class.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar_img, "field 'mAvatarImgView'");
    target.mAvatarImgView = finder.castView(view, R.id.avatar_img, "field 'mAvatarImgView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.tv_time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.ll_imgs, "field 'mImgs'");
    target.mImgs = finder.castView(view, R.id.ll_imgs, "field 'mImgs'");
  }

  /**
   * Releases the same four view references that bind assigned.
   */
  @Override public void unbind(T target) {
    target.mAvatarImgView = null;
    target.mTitle = null;
    target.mTime = null;
    target.mImgs = null;
  }
}
