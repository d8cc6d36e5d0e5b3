/*
 * Connects RedPacketAddActivity to its layout. bind finds the title and the two input fields and
 * casts them into the activity's fields. It then attaches debounced listeners that send taps on
 * the back and send views to the activity's onClick. unbind clears the three fields only; the
 * click views are never stored.
 */
package com.ralnotec.beaparty.groupfinds.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class RedPacketAddActivity$$ViewBinder<T extends RedPacketAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tv_activity_title'");
    target.tv_activity_title = finder.castView(view, R.id.tv_activity_title, "field 'tv_activity_title'");
    // A missing id or a view of the wrong type makes these lookups fail, with the quoted field
    // name in the message.
    view = finder.findRequiredView(source, R.id.et_total_amount, "field 'et_total_amount'");
    target.et_total_amount = finder.castView(view, R.id.et_total_amount, "field 'et_total_amount'");
    view = finder.findRequiredView(source, R.id.et_total_count, "field 'et_total_count'");
    target.et_total_count = finder.castView(view, R.id.et_total_count, "field 'et_total_count'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.sbtn_send, "method 'onClick'");
    // Debouncing drops a repeat tap that arrives before the first is handled, so a quick double
    // tap on send calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_activity_title = null;
    target.et_total_amount = null;
    target.et_total_count = null;
  }
}
