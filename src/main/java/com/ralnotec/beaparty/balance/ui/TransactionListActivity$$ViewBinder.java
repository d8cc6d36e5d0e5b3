/*
 * Wires TransactionListActivity's five @Bind fields and its @OnClick handler to views in source.
 * Each id is required, found and cast into the target field. The back and retry buttons get
 * debounced listeners that call target.onClick. A layout lacking any id fails during bind, with
 * the quoted field or method name in the message. unbind nulls the five fields but leaves the
 * listeners attached.
 */
package com.ralnotec.beaparty.balance.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.view.LoadProgressLayout;

public class TransactionListActivity$$ViewBinder<T extends TransactionListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tv_activity_title = finder.castView((View) finder.findRequiredView(source, R.id.tv_activity_title, "field 'tv_activity_title'"), R.id.tv_activity_title, "field 'tv_activity_title'");
    target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.lv_content, "field 'mRecyclerView'"), R.id.lv_content, "field 'mRecyclerView'");
    target.mLoadProgressLayout = finder.castView((View) finder.findRequiredView(source, R.id.progress_layout, "field 'mLoadProgressLayout'"), R.id.progress_layout, "field 'mLoadProgressLayout'");
    // The empty-state description and button are bound here so the activity can reword and hide
    // them before any data arrives.
    target.tv_empty_des = finder.castView((View) finder.findRequiredView(source, R.id.tv_empty_des, "field 'tv_empty_des'"), R.id.tv_empty_des, "field 'tv_empty_des'");
    target.btn_empty = finder.castView((View) finder.findRequiredView(source, R.id.btn_empty, "field 'btn_empty'"), R.id.btn_empty, "field 'btn_empty'");
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only back and retry forward clicks; btn_empty is bound as a field without a listener.
    view = finder.findRequiredView(source, R.id.btnTryAgain, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_activity_title = null;
    target.mRecyclerView = null;
    target.mLoadProgressLayout = null;
    target.tv_empty_des = null;
    target.btn_empty = null;
  }
}
