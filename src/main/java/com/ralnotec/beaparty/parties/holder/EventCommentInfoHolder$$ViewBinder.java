/*
 * Connects an EventCommentInfoHolder to its layout by finding the comment container, star bar,
 * star text, comment count and more-comments label and storing each in its field. Taps on the
 * more-comments label go to the holder's onClick, and unbind nulls all five fields. The
 * container's id and field name differ, so the message passed to each lookup names the field, and
 * that is what an error shows if an id is absent.
 */
package com.ralnotec.beaparty.parties.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class EventCommentInfoHolder$$ViewBinder<T extends EventCommentInfoHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_event_comment_info_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.ll_event_comment_info_content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.rb_stars, "field 'rb_stars'");
    target.rb_stars = finder.castView(view, R.id.rb_stars, "field 'rb_stars'");
    view = finder.findRequiredView(source, R.id.tv_stars, "field 'tv_stars'");
    target.tv_stars = finder.castView(view, R.id.tv_stars, "field 'tv_stars'");
    view = finder.findRequiredView(source, R.id.tv_comment_count, "field 'tv_comment_count'");
    target.tv_comment_count = finder.castView(view, R.id.tv_comment_count, "field 'tv_comment_count'");
    // Only the more-comments label gets a listener; the other four views are bound for display
    // alone.
    view = finder.findRequiredView(source, R.id.tv_more_comment, "field 'tv_more_comment' and method 'onClick'");
    target.tv_more_comment = finder.castView(view, R.id.tv_more_comment, "field 'tv_more_comment'");
    // Debouncing keeps a quick double tap from asking the listener for more comments twice in a
    // row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mContent = null;
    target.rb_stars = null;
    target.tv_stars = null;
    target.tv_comment_count = null;
    target.tv_more_comment = null;
  }
}
