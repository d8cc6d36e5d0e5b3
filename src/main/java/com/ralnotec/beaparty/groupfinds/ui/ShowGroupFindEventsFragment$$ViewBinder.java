/*
 * Wires the views of ShowGroupFindEventsFragment's layout into its fields and routes three clicks
 * to its onClickBtn method. bind must run once the view hierarchy exists, because each lookup is
 * required and the finder throws on a missing id or wrong type, using the description string in
 * the message. unbind clears the same seven fields, so the fragment stops holding views it no
 * longer shows.
 */
package com.ralnotec.beaparty.groupfinds.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.view.IMEaseTitleBar;
import com.ralnotec.beaparty.view.LoadProgressLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class ShowGroupFindEventsFragment$$ViewBinder<T extends ShowGroupFindEventsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the view or activity the finder searches. Each step reuses the local view for
   * lookup, cast and, where needed, a listener.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = (IMEaseTitleBar) finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = (View) finder.findRequiredView(source, R.id.lv_content, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.lv_content, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.swipyrefreshlayout, "field 'mSwipyRefreshLayout'");
    target.mSwipyRefreshLayout = (SwipyRefreshLayout) finder.castView(view, R.id.swipyrefreshlayout, "field 'mSwipyRefreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.progress_layout, "field 'mLoadProgressLayout'");
    target.mLoadProgressLayout = (LoadProgressLayout) finder.castView(view, R.id.progress_layout, "field 'mLoadProgressLayout'");
    view = (View) finder.findRequiredView(source, R.id.tv_empty_des, "field 'tv_empty_des'");
    target.tv_empty_des = (TextView) finder.castView(view, R.id.tv_empty_des, "field 'tv_empty_des'");
    // btn_empty, tv_please_open_bluetooth and btnTryAgain all share onClickBtn, which tells them
    // apart by view id. The debouncing wrapper drops repeat clicks that arrive before the previous
    // one has been handled.
    view = (View) finder.findRequiredView(source, R.id.btn_empty, "field 'btn_empty' and method 'onClickBtn'");
    target.btn_empty = (TextView) finder.castView(view, R.id.btn_empty, "field 'btn_empty'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtn(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_please_open_bluetooth, "field 'tv_please_open_bluetooth' and method 'onClickBtn'");
    target.tv_please_open_bluetooth = (TextView) finder.castView(view, R.id.tv_please_open_bluetooth, "field 'tv_please_open_bluetooth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtn(p0);
      }
    });
    // btnTryAgain has no field, only a click handler, so there is nothing for unbind to clear for
    // it.
    view = (View) finder.findRequiredView(source, R.id.btnTryAgain, "method 'onClickBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtn(p0);
      }
    });
  }

  /**
   * Only fields are cleared here. The listeners set in bind stay on the views and still reference
   * target.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.mRecyclerView = null;
    target.mSwipyRefreshLayout = null;
    target.mLoadProgressLayout = null;
    target.tv_empty_des = null;
    target.btn_empty = null;
    target.tv_please_open_bluetooth = null;
  }
}
