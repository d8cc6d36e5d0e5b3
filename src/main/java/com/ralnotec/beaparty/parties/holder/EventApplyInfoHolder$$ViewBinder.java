/*
 * Binds EventApplyInfoHolder's horizontal list field, and sends taps on tv_look_more_people to the
 * holder's onClick through a DebouncingOnClickListener, which ignores a quick repeat tap.
 */
package com.ralnotec.beaparty.parties.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

// Generated code from Butter Knife. Do not modify!
public class EventApplyInfoHolder$$ViewBinder<T extends EventApplyInfoHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hls_event_apply_info_content, "field 'mHorizontalListView'");
    target.mHorizontalListView = finder.castView(view, R.id.hls_event_apply_info_content, "field 'mHorizontalListView'");
    view = finder.findRequiredView(source, R.id.tv_look_more_people, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
  }

  /**
   * Only the list field is cleared; the click listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.mHorizontalListView = null;
  }
}
