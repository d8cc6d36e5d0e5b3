/*
 * Wires the views of the MyDeviceActivity layout into the activity's fields and sends clicks to
 * its handler methods. bind finds each view by id with findRequiredView, which throws when an id
 * is absent from the inflated layout. It casts each view to its field's type. For the delete, add,
 * OK and back controls it installs a click listener that calls delDevice, addDevice, confirm or
 * goBack with the clicked view. unbind nulls the view fields, so bind must run after the layout is
 * set and unbind after the views are no longer used.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class MyDeviceActivity$$ViewBinder<T extends com.ralnotec.beaparty.beacon.ui.MyDeviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tv_tilte'");
    target.tv_tilte = finder.castView(view, R.id.tv_activity_title, "field 'tv_tilte'");
    // This view is both a field and a click target, so the description names both; ButterKnife
    // uses that text in the error it raises when the view is missing.
    view = finder.findRequiredView(source, R.id.iv_device_delete, "field 'imgDel' and method 'delDevice'");
    target.imgDel = finder.castView(view, R.id.iv_device_delete, "field 'imgDel'");
    // DebouncingOnClickListener drops a click that arrives while a previous one is still being
    // handled, so a quick double tap calls delDevice only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.delDevice(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_device_add, "field 'imgAdd' and method 'addDevice'");
    target.imgAdd = finder.castView(view, R.id.iv_device_add, "field 'imgAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.addDevice(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.list, "field 'lvDevices'");
    target.lvDevices = finder.castView(view, R.id.list, "field 'lvDevices'");
    view = finder.findRequiredView(source, R.id.mydevice_list_swipyrefreshlayout, "field 'mSwipyRefreshLayout'");
    target.mSwipyRefreshLayout = finder.castView(view, R.id.mydevice_list_swipyrefreshlayout, "field 'mSwipyRefreshLayout'");
    view = finder.findRequiredView(source, R.id.added_layout, "field 'rr_add_beacons'");
    target.rr_add_beacons = finder.castView(view, R.id.added_layout, "field 'rr_add_beacons'");
    view = finder.findRequiredView(source, R.id.ok_btn, "field 'btnOK' and method 'confirm'");
    target.btnOK = finder.castView(view, R.id.ok_btn, "field 'btnOK'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.confirm(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_selected_num, "field 'tvSelectedNum'");
    target.tvSelectedNum = finder.castView(view, R.id.tv_selected_num, "field 'tvSelectedNum'");
    // The back container is bound only for its click, so it gets no castView call and has no field
    // to clear in unbind.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.goBack(p0);
      }
    });
  }

  /**
   * Only the eight view fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.tv_tilte = null;
    target.imgDel = null;
    target.imgAdd = null;
    target.lvDevices = null;
    target.mSwipyRefreshLayout = null;
    target.rr_add_beacons = null;
    target.btnOK = null;
    target.tvSelectedNum = null;
  }
}
