/*
 * Connects PayTypeSelectActivity to its layout. bind finds four views by id and casts each into
 * the matching activity field. It then sends taps on the back and payment views to the activity's
 * single onClick, which tells them apart by view id. unbind clears only the four view fields; the
 * two click views are never stored in fields.
 */
package com.ralnotec.beaparty.groupfinds.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class PayTypeSelectActivity$$ViewBinder<T extends PayTypeSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id.
    // castView fails the same way if the view is not of the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tv_activity_title'");
    target.tv_activity_title = finder.castView(view, R.id.tv_activity_title, "field 'tv_activity_title'");
    view = finder.findRequiredView(source, R.id.tv_total_amount, "field 'tv_total_amount'");
    target.tv_total_amount = finder.castView(view, R.id.tv_total_amount, "field 'tv_total_amount'");
    view = finder.findRequiredView(source, R.id.rgs, "field 'rgs'");
    target.rgs = finder.castView(view, R.id.rgs, "field 'rgs'");
    view = finder.findRequiredView(source, R.id.rb_pay_balance, "field 'rb_pay_balance'");
    target.rb_pay_balance = finder.castView(view, R.id.rb_pay_balance, "field 'rb_pay_balance'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    // DebouncingOnClickListener drops repeat taps that arrive before the previous one has been
    // handled, so a quick double tap on payment reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.sbtn_payment, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_activity_title = null;
    target.tv_total_amount = null;
    target.rgs = null;
    target.rb_pay_balance = null;
  }
}
