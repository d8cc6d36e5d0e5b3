/*
 * Attaches MyBeaconActionsActivity's list, progress layout, empty-state text and empty-state
 * button to its fields. It then wires two listeners: a debounced click on the back row calling
 * onClick() and a long press on tv_test calling onClickLog(). unbind clears only the four stored
 * fields.
 */
package com.ralnotec.beaparty.me.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.view.LoadProgressLayout;

public class MyBeaconActionsActivity$$ViewBinder<T extends MyBeaconActionsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mLoadProgressLayout'");
    target.mLoadProgressLayout = finder.castView(view, R.id.progress_layout, "field 'mLoadProgressLayout'");
    view = finder.findRequiredView(source, R.id.tv_empty_des, "field 'tv_empty_des'");
    target.tv_empty_des = finder.castView(view, R.id.tv_empty_des, "field 'tv_empty_des'");
    view = finder.findRequiredView(source, R.id.btn_empty, "field 'btn_empty'");
    target.btn_empty = finder.castView(view, R.id.btn_empty, "field 'btn_empty'");
    // The back row and tv_test are not kept in fields, only given listeners.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_test, "method 'onClickLog'");
    // The long-press listener is not debounced and returns onClickLog's result, which tells
    // Android whether the long press was consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onClickLog();
      }
    });
  }

  @Override public void unbind(T target) {
    target.list = null;
    target.mLoadProgressLayout = null;
    target.tv_empty_des = null;
    target.btn_empty = null;
  }
}
