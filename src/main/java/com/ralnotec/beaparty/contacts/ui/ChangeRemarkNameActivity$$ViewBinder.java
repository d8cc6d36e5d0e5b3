/*
 * Connects ChangeRemarkNameActivity's remark input and its two buttons to the layout. bind stores
 * the EditText found by id on the target and gives the back and save views debouncing click
 * listeners that call the same onClickBtn, which tells them apart by view id. unbind clears only
 * the EditText reference.
 */
package com.ralnotec.beaparty.contacts.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class ChangeRemarkNameActivity$$ViewBinder<T extends ChangeRemarkNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_remark_name, "field 'et_remark_name'");
    target.et_remark_name = finder.castView(view, R.id.et_remark_name, "field 'et_remark_name'");
    view = finder.findRequiredView(source, R.id.rl_back, "method 'onClickBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtn(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sbtn_save, "method 'onClickBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtn(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.et_remark_name = null;
  }
}
