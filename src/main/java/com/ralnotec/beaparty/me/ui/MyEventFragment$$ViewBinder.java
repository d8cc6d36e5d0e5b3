/*
 * Looks up MyEventFragment's refresh layout, list, progress layout, empty-state text and
 * empty-state button by id, casting each into its field. Debounced taps on the try-again button go
 * to tryAgain. The list is found under the platform id android.R.id.list instead of an app id.
 * unbind nulls the five stored fields.
 */
package com.ralnotec.beaparty.me.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class MyEventFragment$$ViewBinder<T extends MyEventFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.event_list_swipyrefreshlayout, "field 'mSwipyRefreshLayout'");
    target.mSwipyRefreshLayout = finder.castView(view, R.id.event_list_swipyrefreshlayout, "field 'mSwipyRefreshLayout'");
    view = finder.findRequiredView(source, android.R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, android.R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mLoadProgressLayout'");
    target.mLoadProgressLayout = finder.castView(view, R.id.progress_layout, "field 'mLoadProgressLayout'");
    view = finder.findRequiredView(source, R.id.tv_empty_des, "field 'tv_empty_des'");
    target.tv_empty_des = finder.castView(view, R.id.tv_empty_des, "field 'tv_empty_des'");
    view = finder.findRequiredView(source, R.id.btn_empty, "field 'btn_empty'");
    target.btn_empty = finder.castView(view, R.id.btn_empty, "field 'btn_empty'");
    // DebouncingOnClickListener turns rapid repeat taps into a single call, so a double tap starts
    // one reload instead of two.
    view = finder.findRequiredView(source, R.id.btnTryAgain, "method 'tryAgain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.tryAgain(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mSwipyRefreshLayout = null;
    target.mListView = null;
    target.mLoadProgressLayout = null;
    target.tv_empty_des = null;
    target.btn_empty = null;
  }
}
