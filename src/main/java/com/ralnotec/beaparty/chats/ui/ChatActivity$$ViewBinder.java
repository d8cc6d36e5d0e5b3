/*
 * Wires ChatActivity to its layout. Three view fields are looked up by id and cast, two clicks are
 * routed to the activity's sendTextMessage and goBack, and unbind clears the fields again.
 */
package com.ralnotec.beaparty.chats.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class ChatActivity$$ViewBinder<T extends ChatActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field or method in that error.
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_activity_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.lv_chat_message, "field 'lvMessage'");
    target.lvMessage = finder.castView(view, R.id.lv_chat_message, "field 'lvMessage'");
    view = finder.findRequiredView(source, R.id.et_chat_input, "field 'etInput'");
    target.etInput = finder.castView(view, R.id.et_chat_input, "field 'etInput'");
    view = finder.findRequiredView(source, R.id.btn_chat_send, "method 'sendTextMessage'");
    // DebouncingOnClickListener drops a click that follows another before it has been handled, so
    // a quick double tap does not send twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendTextMessage(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_back, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goBack(p0);
      }
    });
  }

  /**
   * Only the field references are nulled; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.lvMessage = null;
    target.etInput = null;
  }
}
