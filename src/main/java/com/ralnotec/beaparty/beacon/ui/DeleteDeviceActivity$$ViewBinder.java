/*
 * Connects a DeleteDeviceActivity to its layout. bind stores the title, the confirm button, the
 * selected-count text and the device list on the target. It wires the confirm button to
 * confirmAddOrDelete and the back row to goBack. unbind clears those four fields.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.view.selector.SelectorTextView;

public class DeleteDeviceActivity$$ViewBinder<T extends DeleteDeviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tv_tilte'");
    target.tv_tilte = finder.castView(view, R.id.tv_activity_title, "field 'tv_tilte'");
    // The same lookup of ok_btn serves two purposes: it fills the btnOk field and it receives the
    // click listener. That is why the description names both the field and the method.
    view = finder.findRequiredView(source, R.id.ok_btn, "field 'btnOk' and method 'confirmAddOrDelete'");
    target.btnOk = finder.castView(view, R.id.ok_btn, "field 'btnOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.confirmAddOrDelete(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_selected_num, "field 'tvSelectedNum'");
    target.tvSelectedNum = finder.castView(view, R.id.tv_selected_num, "field 'tvSelectedNum'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listViewDevices'");
    target.listViewDevices = finder.castView(view, R.id.list_view, "field 'listViewDevices'");
    // ll_back is only a click target and is never stored on the target, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.goBack(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_tilte = null;
    target.btnOk = null;
    target.tvSelectedNum = null;
    target.listViewDevices = null;
  }
}
