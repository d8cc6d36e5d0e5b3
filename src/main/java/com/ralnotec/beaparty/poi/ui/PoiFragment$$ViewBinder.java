/*
 * Connects the views of the nearby screen's layout to a PoiFragment. bind looks up each id in
 * source through the Finder, casts it into the matching field and sends clicks on four of the
 * views to onClickBtn; unbind clears the fields again. Every lookup is a required one, so a layout
 * without one of these ids fails at bind time instead of leaving a null field.
 */
package com.ralnotec.beaparty.poi.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class PoiFragment$$ViewBinder<T extends PoiFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each looked-up view in turn, because a view is only needed until its field
    // and listener are set.
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.rv_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipyrefreshlayout, "field 'mSwipyRefreshLayout'");
    target.mSwipyRefreshLayout = finder.castView(view, R.id.swipyrefreshlayout, "field 'mSwipyRefreshLayout'");
    view = finder.findRequiredView(source, R.id.bmapView, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.bmapView, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mLoadProgressLayout'");
    target.mLoadProgressLayout = finder.castView(view, R.id.progress_layout, "field 'mLoadProgressLayout'");
    // The description names both the field and the click method, so a failure message points at
    // everything that depends on this id.
    view = finder.findRequiredView(source, R.id.tv_please_open_bluetooth, "field 'tv_please_open_bluetooth' and method 'onClickBtn'");
    target.tv_please_open_bluetooth = finder.castView(view, R.id.tv_please_open_bluetooth, "field 'tv_please_open_bluetooth'");
    // DebouncingOnClickListener drops a click that follows right after another, so a quick double
    // tap calls onClickBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_please_open_gps, "field 'tv_please_open_gps' and method 'onClickBtn'");
    target.tv_please_open_gps = finder.castView(view, R.id.tv_please_open_gps, "field 'tv_please_open_gps'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
    // btn_buy_beacon and btn_reload get only a click listener and no field; the fragment tells
    // them apart by view id inside onClickBtn.
    view = finder.findRequiredView(source, R.id.btn_buy_beacon, "method 'onClickBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_reload, "method 'onClickBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
  }

  /**
   * Only the seven fields are set to null; the click listeners attached in bind are not removed
   * here.
   */
  @Override
  public void unbind(T target) {
    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.mSwipyRefreshLayout = null;
    target.mMapView = null;
    target.mLoadProgressLayout = null;
    target.tv_please_open_bluetooth = null;
    target.tv_please_open_gps = null;
  }
}
