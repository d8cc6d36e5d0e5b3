/*
 * Binds a SendMessageActivity to its layout. bind looks up four required views by id, casts them
 * into the activity's view fields, and attaches debounced click listeners to three more views that
 * forward to goBack, addContacts and onClick. unbind clears the four view fields and leaves the
 * listeners on the views.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class SendMessageActivity$$ViewBinder<T extends com.ralnotec.beaparty.beacon.ui.SendMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent from the source, and
    // the quoted text names the target member for that error.
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tv_tilte'");
    target.tv_tilte = finder.castView(view, R.id.tv_activity_title, "field 'tv_tilte'");
    view = finder.findRequiredView(source, R.id.edt_message_comment, "field 'edtMessageContent'");
    target.edtMessageContent = finder.castView(view, R.id.edt_message_comment, "field 'edtMessageContent'");
    view = finder.findRequiredView(source, R.id.edt_contacts, "field 'edtContacts'");
    target.edtContacts = finder.castView(view, R.id.edt_contacts, "field 'edtContacts'");
    view = finder.findRequiredView(source, R.id.tv_action_title, "field 'tv_action_title'");
    target.tv_action_title = finder.castView(view, R.id.tv_action_title, "field 'tv_action_title'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'goBack'");
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so rapid taps reach the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goBack(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_add_contacts, "method 'addContacts'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addContacts(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the view fields are cleared; the listeners set in bind still reach the target through the
   * views.
   */
  @Override public void unbind(T target) {
    target.tv_tilte = null;
    target.edtMessageContent = null;
    target.edtContacts = null;
    target.tv_action_title = null;
  }
}
