/*
 * Looks up each listed view of a SelectDevicesActivity in the given source by id, casts it and
 * stores it in the matching field of the target. It also attaches click handlers that forward to
 * the activity's confirm, clickBtnEmpty and goBack methods. Every lookup is a required one, so the
 * layout must contain each id used here. unbind only clears the stored view fields, and the click
 * listeners stay on their views.
 */
package com.ralnotec.beaparty.nearfieldchats.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

public class SelectDevicesActivity$$ViewBinder<T extends SelectDevicesActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description naming the field or method it serves, so a missing view can
   * be reported against that member. The single local view variable is reused, so each
   * setOnClickListener call applies to the view found just before it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_selected_num, "field 'tvSelectedNum'");
    target.tvSelectedNum = finder.castView(view, R.id.tv_selected_num, "field 'tvSelectedNum'");
    view = finder.findRequiredView(source, android.R.id.list, "field 'listViewDevices'");
    target.listViewDevices = finder.castView(view, android.R.id.list, "field 'listViewDevices'");
    view = finder.findRequiredView(source, R.id.mydevice_list_swipyrefreshlayout, "field 'mSwipyRefreshLayout'");
    target.mSwipyRefreshLayout = finder.castView(view, R.id.mydevice_list_swipyrefreshlayout, "field 'mSwipyRefreshLayout'");
    view = finder.findRequiredView(source, R.id.added_layout, "field 'rr_add_beacons'");
    target.rr_add_beacons = finder.castView(view, R.id.added_layout, "field 'rr_add_beacons'");
    view = finder.findRequiredView(source, R.id.ok_btn, "field 'btnOK' and method 'confirm'");
    target.btnOK = finder.castView(view, R.id.ok_btn, "field 'btnOK'");
    // ButterKnife's debouncing listener drops rapid repeated clicks, so a quick double tap on the
    // OK button calls confirm once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.confirm(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mLoadProgressLayout'");
    target.mLoadProgressLayout = finder.castView(view, R.id.progress_layout, "field 'mLoadProgressLayout'");
    view = finder.findRequiredView(source, R.id.tv_empty_des, "field 'tv_empty_des'");
    target.tv_empty_des = finder.castView(view, R.id.tv_empty_des, "field 'tv_empty_des'");
    view = finder.findRequiredView(source, R.id.btn_empty, "field 'btn_empty' and method 'clickBtnEmpty'");
    target.btn_empty = finder.castView(view, R.id.btn_empty, "field 'btn_empty'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickBtnEmpty(p0);
        }
      });
    // The back area has no field, only a click handler, which is why unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'goBack'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.goBack(p0);
        }
      });
  }

  /**
   * Clears the same eight fields that bind assigns, so the activity keeps no references to its
   * views after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvSelectedNum = null;
    target.listViewDevices = null;
    target.mSwipyRefreshLayout = null;
    target.rr_add_beacons = null;
    target.btnOK = null;
    target.mLoadProgressLayout = null;
    target.tv_empty_des = null;
    target.btn_empty = null;
  }
}
