/*
 * Looks up the avatar image and the nickname and time text views by id, casts each to its widget
 * type and stores it in the holder; unbind sets all three back to null. findRequiredView fails
 * when an id is missing, quoting the field name passed with it.
 */
package com.ralnotec.beaparty.parties.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

public class SingInfoHolder$$ViewBinder<T extends SingInfoHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar_img, "field 'avatar_img'");
    target.avatar_img = (ImageView) finder.castView(view, R.id.avatar_img, "field 'avatar_img'");
    view = finder.findRequiredView(source, R.id.tv_nick_name, "field 'tv_nick_name'");
    target.tv_nick_name = (TextView) finder.castView(view, R.id.tv_nick_name, "field 'tv_nick_name'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = (TextView) finder.castView(view, R.id.tv_time, "field 'tv_time'");
  }

  @Override public void unbind(T target) {
    target.avatar_img = null;
    target.tv_nick_name = null;
    target.tv_time = null;
  }
}
