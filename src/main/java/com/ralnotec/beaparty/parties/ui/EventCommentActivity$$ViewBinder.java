/*
 * Binds EventCommentActivity's title, comment box and rating bar to its fields, and sends clicks
 * on the back area and the submit view to the activity's one onClick handler, which tells them
 * apart by view id. Each view is looked up by id through the Finder as a required view and then
 * cast to the field's type.
 */
package com.ralnotec.beaparty.parties.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class EventCommentActivity$$ViewBinder<T extends com.ralnotec.beaparty.parties.ui.EventCommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tv_tilte'");
    target.tv_tilte = finder.castView(view, R.id.tv_activity_title, "field 'tv_tilte'");
    view = finder.findRequiredView(source, R.id.edt_event_comment, "field 'edtComment'");
    target.edtComment = finder.castView(view, R.id.edt_event_comment, "field 'edtComment'");
    view = finder.findRequiredView(source, R.id.item_appinfo_rb_stars, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.item_appinfo_rb_stars, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    // Both click views get a ButterKnife DebouncingOnClickListener, so rapid repeated taps are
    // filtered before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_registion, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the three view fields are cleared here; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.tv_tilte = null;
    target.edtComment = null;
    target.ratingBar = null;
  }
}
