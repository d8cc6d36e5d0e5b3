/*
 * Binds BlacklistActivity's views. bind looks up each required view by id, casts it into the
 * matching field of the target, and wires the back button to goBack through a click listener that
 * ignores rapid repeat taps. findRequiredView fails with the quoted field or method name if the
 * layout lacks that id. unbind clears the three view fields.
 */
package com.ralnotec.beaparty.me.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class BlacklistActivity$$ViewBinder<T extends BlacklistActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tvActivityTitle'");
    target.tvActivityTitle = finder.castView(view, R.id.tv_activity_title, "field 'tvActivityTitle'");
    view = finder.findRequiredView(source, R.id.lv_blacklist, "field 'lvBlacklist'");
    target.lvBlacklist = finder.castView(view, R.id.lv_blacklist, "field 'lvBlacklist'");
    view = finder.findRequiredView(source, R.id.tv_blacklist_empty, "field 'tvBlacklistEmpty'");
    target.tvBlacklistEmpty = finder.castView(view, R.id.tv_blacklist_empty, "field 'tvBlacklistEmpty'");
    // ll_back gets no field of its own, because it only needs the click handler.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goBack(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvActivityTitle = null;
    target.lvBlacklist = null;
    target.tvBlacklistEmpty = null;
  }
}
