/*
 * Looks up the root layout and the sign-info text view by id, casts them and stores them in the
 * holder, then routes clicks on that text view to the holder's seeSignInfos. unbind clears both
 * fields but does not remove the click listener. The debouncing listener drops repeat clicks that
 * arrive in quick succession.
 */
package com.ralnotec.beaparty.parties.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class EventSignInfoHolder$$ViewBinder<T extends EventSignInfoHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_root_view, "field 'll_root_view'");
    target.ll_root_view = (LinearLayout) finder.castView(view, R.id.ll_root_view, "field 'll_root_view'");
    view = finder.findRequiredView(source, R.id.tv_sign_infos, "field 'tv_sign_infos' and method 'seeSignInfos'");
    target.tv_sign_infos = (TextView) finder.castView(view, R.id.tv_sign_infos, "field 'tv_sign_infos'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked
        ) {
          target.seeSignInfos(clicked);
        }
      });
  }

  @Override public void unbind(T target) {
    target.ll_root_view = null;
    target.tv_sign_infos = null;
  }
}
