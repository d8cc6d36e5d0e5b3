/*
 * ButterKnife binder for AddDeviceActivity: bind assigns tvTitle, tv_connect_bealinks_beacon and
 * view_line, and wires debounced click listeners from six views to the activity's handlers. Those
 * handlers are called directly on the target, so each must stay non-private and take a View.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class AddDeviceActivity$$ViewBinder<T extends AddDeviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_activity_title, "field 'tvTitle'"), R.id.tv_activity_title, "field 'tvTitle'");
    // This view is both a field and a click source, so it is looked up once and used for both.
    view = (View) finder.findRequiredView(source, R.id.tv_connect_bealinks_beacon, "field 'tv_connect_bealinks_beacon' and method 'connectBealinksBeacon'");
    target.tv_connect_bealinks_beacon = (TextView) finder.castView(view, R.id.tv_connect_bealinks_beacon, "field 'tv_connect_bealinks_beacon'");
    // DebouncingOnClickListener filters rapid repeated clicks before passing one on to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connectBealinksBeacon(p0);
      }
    });
    target.view_line = (View) finder.findRequiredView(source, R.id.view_line, "field 'view_line'");
    // The back, code-scan, nearby, manual-input and purchase views serve only as click sources, so
    // no fields hold them.
    view = (View) finder.findRequiredView(source, R.id.ll_back, "method 'goToBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToBack(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_scan_code_event, "method 'scanBarCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanBarCode(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_scan_nearby_event, "method 'scanNearBy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanNearBy(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_scan_edit_event, "method 'inputDeviceParamter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputDeviceParamter(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_purchase_beacon, "method 'purchaseBeacon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.purchaseBeacon(p0);
      }
    });
  }

  /**
   * Listeners set in bind are not removed here; only the three field references are cleared.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tv_connect_bealinks_beacon = null;
    target.view_line = null;
  }
}
