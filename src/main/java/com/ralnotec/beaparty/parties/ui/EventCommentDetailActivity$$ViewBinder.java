/*
 * Binds EventCommentDetailActivity's eight view fields by id as required views and attaches
 * debounced click handlers. The comment-details text view is bound both as a field and as the
 * trigger for comment, while the back area triggers goBack. unbind clears the same eight fields
 * but leaves the listeners on their views.
 */
package com.ralnotec.beaparty.parties.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class EventCommentDetailActivity$$ViewBinder<T extends com.ralnotec.beaparty.parties.ui.EventCommentDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tv_tilte'");
    target.tv_tilte = finder.castView(view, R.id.tv_activity_title, "field 'tv_tilte'");
    view = finder.findRequiredView(source, R.id.commentdetails_list, "field 'commDetailslist'");
    target.commDetailslist = finder.castView(view, R.id.commentdetails_list, "field 'commDetailslist'");
    view = finder.findRequiredView(source, R.id.registerdetailswipyrefreshlayout, "field 'mSwipyRefreshLayout'");
    target.mSwipyRefreshLayout = finder.castView(view, R.id.registerdetailswipyrefreshlayout, "field 'mSwipyRefreshLayout'");
    // One lookup serves both the field and the method, and its description names both, so a
    // missing view reports which bindings depended on it.
    view = finder.findRequiredView(source, R.id.tv_comment_details, "field 'tv_commentDetails' and method 'comment'");
    target.tv_commentDetails = finder.castView(view, R.id.tv_comment_details, "field 'tv_commentDetails'");
    // The listener is attached while view still holds the comment-details view, before view is
    // reused for the rating bar lookup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.comment(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_appinfo_rb_stars, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.item_appinfo_rb_stars, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.tv_commentdetails_notice, "field 'tv_commentNotice'");
    target.tv_commentNotice = finder.castView(view, R.id.tv_commentdetails_notice, "field 'tv_commentNotice'");
    view = finder.findRequiredView(source, R.id.tv_rateScore, "field 'tv_rate'");
    target.tv_rate = finder.castView(view, R.id.tv_rateScore, "field 'tv_rate'");
    view = finder.findRequiredView(source, R.id.ll_commentDetails, "field 'll_commentDetails'");
    target.ll_commentDetails = finder.castView(view, R.id.ll_commentDetails, "field 'll_commentDetails'");
    // The back area only gets a click handler, so it has no field to clear in unbind.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.goBack(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_tilte = null;
    target.commDetailslist = null;
    target.mSwipyRefreshLayout = null;
    target.tv_commentDetails = null;
    target.ratingBar = null;
    target.tv_commentNotice = null;
    target.tv_rate = null;
    target.ll_commentDetails = null;
  }
}
