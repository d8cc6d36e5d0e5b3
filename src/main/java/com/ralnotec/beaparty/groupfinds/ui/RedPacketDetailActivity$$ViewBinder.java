/*
 * Connects RedPacketDetailActivity to its layout. bind casts the list view into mRecyclerView and
 * the progress layout into mLoadProgressLayout. It then sends taps on back, the rule link and the
 * retry button to the activity's single onClick, with quick repeat taps dropped by
 * DebouncingOnClickListener. unbind clears only the two view fields.
 */
package com.ralnotec.beaparty.groupfinds.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class RedPacketDetailActivity$$ViewBinder<T extends RedPacketDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field name differs from the id: lv_content is bound to mRecyclerView, so that layout
    // view must be a RecyclerView or castView fails.
    view = finder.findRequiredView(source, R.id.lv_content, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.lv_content, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mLoadProgressLayout'");
    target.mLoadProgressLayout = finder.castView(view, R.id.progress_layout, "field 'mLoadProgressLayout'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_rule, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btnTryAgain, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mLoadProgressLayout = null;
  }
}
