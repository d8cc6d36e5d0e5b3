/*
 * Fills the eight display fields of a ShowEventHolder from its layout. It also attaches listeners
 * to two container views that have no field of their own, the apply-count and comment-count
 * frames.
 */
package com.ralnotec.beaparty.groupfinds.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class ShowEventHolder$$ViewBinder<T extends ShowEventHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field lookup is a required find by id followed by a cast to the field's type. The quoted
   * field name is what an error reports if the view is absent or has the wrong class.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_event_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_event_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_event_promulgator, "field 'mPromulgator'");
    target.mPromulgator = finder.castView(view, R.id.tv_event_promulgator, "field 'mPromulgator'");
    view = finder.findRequiredView(source, R.id.tv_event_start_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.tv_event_start_time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.tv_event_address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.tv_event_address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.tv_event_apply_num, "field 'mApplyNum'");
    target.mApplyNum = finder.castView(view, R.id.tv_event_apply_num, "field 'mApplyNum'");
    view = finder.findRequiredView(source, R.id.tv_event_comment_num, "field 'mCommentNum'");
    target.mCommentNum = finder.castView(view, R.id.tv_event_comment_num, "field 'mCommentNum'");
    view = finder.findRequiredView(source, R.id.tv_event_dist, "field 'mDist'");
    target.mDist = finder.castView(view, R.id.tv_event_dist, "field 'mDist'");
    view = finder.findRequiredView(source, R.id.iv_event_icon, "field 'evnetContentIcon'");
    target.evnetContentIcon = finder.castView(view, R.id.iv_event_icon, "field 'evnetContentIcon'");
    // These two views are looked up only to attach click handlers. Both DebouncingOnClickListeners
    // call the single onClick method, which tells the two apart by view id. Quick repeated taps
    // are dropped before they reach it.
    view = finder.findRequiredView(source, R.id.fl_event_apply_num, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_event_comment_num, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Clears the eight fields. The two frame listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mPromulgator = null;
    target.mTime = null;
    target.mAddress = null;
    target.mApplyNum = null;
    target.mCommentNum = null;
    target.mDist = null;
    target.evnetContentIcon = null;
  }
}
