/*
 * Connects OrdinaryEventInfoActivity's view fields and click handlers to its inflated layout. bind
 * finds each required view by id in source, casts it into the matching field on target and, for
 * five ids, attaches a click listener that calls the matching target method. unbind later nulls
 * every field that bind assigned. bind must run before the activity reads any of these fields, and
 * unbind is the matching release once the views are no longer needed.
 */
package com.ralnotec.beaparty.parties.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class OrdinaryEventInfoActivity$$ViewBinder<T extends com.ralnotec.beaparty.parties.ui.OrdinaryEventInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails if the id is absent from the layout, and the description string names the
   * field or method in that failure, so renaming a layout id means changing both sides. The local
   * view variable is reused for every lookup, so each listener must be attached right after its
   * own lookup and before view is reassigned.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_event_pictures, "field 'fl_event_pictures'");
    target.fl_event_pictures = finder.castView(view, R.id.fl_event_pictures, "field 'fl_event_pictures'");
    view = finder.findRequiredView(source, R.id.fl_event_info, "field 'fl_event_info'");
    target.fl_event_info = finder.castView(view, R.id.fl_event_info, "field 'fl_event_info'");
    // The same lookup feeds both the field and the click handler, which is why the description
    // mentions the field and the method together.
    view = finder.findRequiredView(source, R.id.fl_event_centre_click, "field 'fl_event_centre_click' and method 'eventClickCentreButton'");
    target.fl_event_centre_click = finder.castView(view, R.id.fl_event_centre_click, "field 'fl_event_centre_click'");
    // DebouncingOnClickListener drops a second click that arrives before the first one has been
    // handled, so a double tap on the centre button reaches eventClickCentreButton only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.eventClickCentreButton(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fl_event_apply_info, "field 'fl_event_apply_info'");
    target.fl_event_apply_info = finder.castView(view, R.id.fl_event_apply_info, "field 'fl_event_apply_info'");
    view = finder.findRequiredView(source, R.id.fl_event_comment_info, "field 'fl_event_comment_info'");
    target.fl_event_comment_info = finder.castView(view, R.id.fl_event_comment_info, "field 'fl_event_comment_info'");
    view = finder.findRequiredView(source, R.id.fl_event_beacon_info, "field 'fl_event_beacon_info'");
    target.fl_event_beacon_info = finder.castView(view, R.id.fl_event_beacon_info, "field 'fl_event_beacon_info'");
    view = finder.findRequiredView(source, R.id.ll_btn, "field 'll_btn'");
    target.ll_btn = finder.castView(view, R.id.ll_btn, "field 'll_btn'");
    view = finder.findRequiredView(source, R.id.tv_event_apply_num, "field 'tv_event_apply_num'");
    target.tv_event_apply_num = finder.castView(view, R.id.tv_event_apply_num, "field 'tv_event_apply_num'");
    view = finder.findRequiredView(source, R.id.tv_event_comment_num, "field 'tv_event_comment_num'");
    target.tv_event_comment_num = finder.castView(view, R.id.tv_event_comment_num, "field 'tv_event_comment_num'");
    view = finder.findRequiredView(source, R.id.tv_event_apply_cancel, "field 'tv_event_apply_cancel'");
    target.tv_event_apply_cancel = finder.castView(view, R.id.tv_event_apply_cancel, "field 'tv_event_apply_cancel'");
    view = finder.findRequiredView(source, R.id.tv_event_start_sign, "field 'tv_event_start_sign'");
    target.tv_event_start_sign = finder.castView(view, R.id.tv_event_start_sign, "field 'tv_event_start_sign'");
    view = finder.findRequiredView(source, R.id.tv_event_is_sign, "field 'tv_event_is_sign'");
    target.tv_event_is_sign = finder.castView(view, R.id.tv_event_is_sign, "field 'tv_event_is_sign'");
    // The delete button is both a field, whose visibility the activity toggles, and a click target
    // that forwards to deleteEvent.
    view = finder.findRequiredView(source, R.id.tb_delete_event, "field 'tb_delete_event' and method 'deleteEvent'");
    target.tb_delete_event = finder.castView(view, R.id.tb_delete_event, "field 'tb_delete_event'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.deleteEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_event_content, "field 'll_event_content'");
    target.ll_event_content = finder.castView(view, R.id.ll_event_content, "field 'll_event_content'");
    view = finder.findRequiredView(source, R.id.rl_event_deleted, "field 'rl_event_deleted'");
    target.rl_event_deleted = finder.castView(view, R.id.rl_event_deleted, "field 'rl_event_deleted'");
    view = finder.findRequiredView(source, R.id.fl_event_sign_info, "field 'fl_event_sign_info'");
    target.fl_event_sign_info = finder.castView(view, R.id.fl_event_sign_info, "field 'fl_event_sign_info'");
    view = finder.findRequiredView(source, R.id.fl_event_jump_group_chat, "field 'fl_event_jump_group_chat'");
    target.fl_event_jump_group_chat = finder.castView(view, R.id.fl_event_jump_group_chat, "field 'fl_event_jump_group_chat'");
    // ll_back has no field on the target, only a handler, so unbind has nothing to clear for it.
    // The same holds for fl_event_comment and fl_event_share below.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.back(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fl_event_comment, "method 'eventComment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.eventComment(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fl_event_share, "method 'eventShare'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.eventShare(p0);
        }
      });
  }

  /**
   * Only the 17 fields assigned in bind are cleared. The click listeners stay attached to the
   * views, but each one captured target as a final variable.
   */
  @Override
  public void unbind(T target) {
    target.fl_event_pictures = null;
    target.fl_event_info = null;
    target.fl_event_centre_click = null;
    target.fl_event_apply_info = null;
    target.fl_event_comment_info = null;
    target.fl_event_beacon_info = null;
    target.ll_btn = null;
    target.tv_event_apply_num = null;
    target.tv_event_comment_num = null;
    target.tv_event_apply_cancel = null;
    target.tv_event_start_sign = null;
    target.tv_event_is_sign = null;
    target.tb_delete_event = null;
    target.ll_event_content = null;
    target.rl_event_deleted = null;
    target.fl_event_sign_info = null;
    target.fl_event_jump_group_chat = null;
  }
}
