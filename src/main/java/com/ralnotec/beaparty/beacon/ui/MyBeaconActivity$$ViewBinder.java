/*
 * Binds a MyBeaconActivity to its layout. bind looks up each required view by resource id, casts
 * five of them into the activity's fields, and attaches debounced click listeners that forward to
 * the activity's addDevice, goBack and delDevice methods. unbind clears those same five fields.
 * With ButterKnife's Finder, findRequiredView fails with an error naming the description string
 * when an id is missing from the layout.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class MyBeaconActivity$$ViewBinder<T extends MyBeaconActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field is looked up first and then cast to the field's declared type. The description
    // string only appears in error messages.
    view = finder.findRequiredView(source, R.id.mydevice_list_swipyrefreshlayout, "field 'mSwipyRefreshLayout'");
    target.mSwipyRefreshLayout = finder.castView(view, R.id.mydevice_list_swipyrefreshlayout, "field 'mSwipyRefreshLayout'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mLoadProgressLayout'");
    target.mLoadProgressLayout = finder.castView(view, R.id.progress_layout, "field 'mLoadProgressLayout'");
    view = finder.findRequiredView(source, R.id.tv_empty_des, "field 'tv_empty_des'");
    target.tv_empty_des = finder.castView(view, R.id.tv_empty_des, "field 'tv_empty_des'");
    // This one view both fills btn_empty and gets the addDevice listener, so its lookup
    // description names both the field and the method.
    view = finder.findRequiredView(source, R.id.btn_empty, "field 'btn_empty' and method 'addDevice'");
    target.btn_empty = finder.castView(view, R.id.btn_empty, "field 'btn_empty'");
    // The debouncing listener drops a second click that arrives while an earlier click is still
    // being dispatched, so a double tap opens the add screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDevice(p0);
      }
    });
    // ll_back has no field in the activity, so only its listener is attached.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_device_delete, "method 'delDevice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delDevice(p0);
      }
    });
    // iv_device_add calls the same addDevice handler as btn_empty.
    view = finder.findRequiredView(source, R.id.iv_device_add, "method 'addDevice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDevice(p0);
      }
    });
  }

  /**
   * Only the field references are cleared here. The click listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.mSwipyRefreshLayout = null;
    target.mListView = null;
    target.mLoadProgressLayout = null;
    target.tv_empty_des = null;
    target.btn_empty = null;
  }
}
