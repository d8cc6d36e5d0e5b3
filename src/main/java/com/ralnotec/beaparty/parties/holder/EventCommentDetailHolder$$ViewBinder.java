/*
 * Fills an EventCommentDetailHolder's four view fields (avatar image, nickname, time and comment
 * text) from an inflated item, and unbind sets all four back to null. No click listeners are
 * attached, so this binder makes the row display-only. Any of the four ids missing from the layout
 * makes bind fail at once.
 */
package com.ralnotec.beaparty.parties.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

public class EventCommentDetailHolder$$ViewBinder<T extends EventCommentDetailHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar_img, "field 'avatar_img'");
    target.avatar_img = finder.castView(view, R.id.avatar_img, "field 'avatar_img'");
    view = finder.findRequiredView(source, R.id.tv_nick_name, "field 'tv_nick_name'");
    target.tv_nick_name = finder.castView(view, R.id.tv_nick_name, "field 'tv_nick_name'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_comment_content, "field 'tv_comment_content'");
    target.tv_comment_content = finder.castView(view, R.id.tv_comment_content, "field 'tv_comment_content'");
  }

  /**
   * Nulling the fields drops the holder's references to the item's views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.avatar_img = null;
    target.tv_nick_name = null;
    target.tv_time = null;
    target.tv_comment_content = null;
  }
}
