/*
 * Stores the root view of an EventJumpGroupChatHolder's layout in its field and sends debounced
 * taps on the group-chat text to jumpGroupChat; unbind clears only the root field. The group-chat
 * text is looked up just to attach the listener and is not kept.
 */
package com.ralnotec.beaparty.parties.holder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class EventJumpGroupChatHolder$$ViewBinder<T extends EventJumpGroupChatHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_root_view, "field 'll_root_view'");
    target.ll_root_view = finder.castView(view, R.id.ll_root_view, "field 'll_root_view'");
    view = finder.findRequiredView(source, R.id.tv_group_chat, "method 'jumpGroupChat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.jumpGroupChat(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.ll_root_view = null;
  }
}
