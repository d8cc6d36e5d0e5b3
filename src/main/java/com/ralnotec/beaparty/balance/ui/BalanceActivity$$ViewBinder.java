/*
 * Connects BalanceActivity's @Bind fields and @OnClick handler to its inflated views. bind looks
 * up each id in source and casts it into the target's field, then attaches one click listener per
 * button id that forwards to target.onClick. Every lookup is required, so a layout lacking any of
 * these ids fails during bind, with the quoted field or method name in the message. unbind clears
 * only the two fields and leaves the listeners on the views.
 */
package com.ralnotec.beaparty.balance.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.view.LoadProgressLayout;

public class BalanceActivity$$ViewBinder<T extends BalanceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mLoadProgressLayout = finder.castView((View) finder.findRequiredView(source, R.id.progress_layout, "field 'mLoadProgressLayout'"), R.id.progress_layout, "field 'mLoadProgressLayout'");
    target.tv_balance = finder.castView((View) finder.findRequiredView(source, R.id.tv_balance, "field 'tv_balance'"), R.id.tv_balance, "field 'tv_balance'");
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not, for instance, open the transaction list twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sbtn_top_up, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnTryAgain, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mLoadProgressLayout = null;
    target.tv_balance = null;
  }
}
