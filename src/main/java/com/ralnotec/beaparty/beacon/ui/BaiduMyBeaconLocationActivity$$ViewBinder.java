/*
 * Connects the beacon-location screen's views and click handlers to the activity. bind finds four
 * required views by id and casts each into its field on the target. It then puts debounced click
 * listeners on the back row and the retry button, and these forward the clicked view to
 * onClickBack and tryAgain. unbind clears only the four fields and leaves the listeners on their
 * views.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.view.LoadProgressLayout;

public class BaiduMyBeaconLocationActivity$$ViewBinder<T extends com.ralnotec.beaparty.beacon.ui.BaiduMyBeaconLocationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mLoadProgressLayout'");
    target.mLoadProgressLayout = finder.castView(view, R.id.progress_layout, "field 'mLoadProgressLayout'");
    view = finder.findRequiredView(source, R.id.tv_empty_des, "field 'tv_empty_des'");
    target.tv_empty_des = finder.castView(view, R.id.tv_empty_des, "field 'tv_empty_des'");
    view = finder.findRequiredView(source, R.id.btn_empty, "field 'btn_empty'");
    target.btn_empty = finder.castView(view, R.id.btn_empty, "field 'btn_empty'");
    view = finder.findRequiredView(source, R.id.mv, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.mv, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClickBack'");
    // A debouncing listener drops a repeat click that arrives in quick succession, so the target
    // method runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnTryAgain, "method 'tryAgain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tryAgain(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mLoadProgressLayout = null;
    target.tv_empty_des = null;
    target.btn_empty = null;
    target.mMapView = null;
  }
}
