/*
 * Wires the location picker screen: it assigns five view fields from the layout by id and routes
 * two clicks to the activity, the locate button to requestLoaction and the back area to goToBack.
 * Every lookup is required, so a layout missing any of these ids fails as soon as bind runs rather
 * than later with a null field.
 */
package com.ralnotec.beaparty.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.ralnotec.beaparty.R;

public class SelectLocateActivity$$ViewBinder<T extends SelectLocateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_activity_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_loaction, "field 'iv_loaction'");
    target.iv_loaction = finder.castView(view, R.id.iv_loaction, "field 'iv_loaction'");
    view = finder.findRequiredView(source, R.id.tv_loading, "field 'tv_loading'");
    target.tv_loading = finder.castView(view, R.id.tv_loading, "field 'tv_loading'");
    view = finder.findRequiredView(source, R.id.mv_baimap, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.mv_baimap, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.lv_pois, "field 'mPoisListView'");
    target.mPoisListView = finder.castView(view, R.id.lv_pois, "field 'mPoisListView'");
    view = finder.findRequiredView(source, R.id.img_request_location, "method 'requestLoaction'");
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap triggers only one location request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.requestLoaction(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_back, "method 'goToBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.goToBack(clickedView);
      }
    });
  }

  /**
   * Only the fields are nulled; the two click listeners stay on their views and still point at the
   * target.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.iv_loaction = null;
    target.tv_loading = null;
    target.mMapView = null;
    target.mPoisListView = null;
  }
}
