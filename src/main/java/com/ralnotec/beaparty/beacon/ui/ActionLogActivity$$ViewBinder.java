/*
 * ButterKnife binder for ActionLogActivity: bind assigns the result list view to lvlist and routes
 * debounced clicks on the back view to target.onClick, while unbind clears only lvlist.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class ActionLogActivity$$ViewBinder<T extends ActionLogActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field if the layout lacks this id.
    target.lvlist = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_result, "field 'lvlist'"), R.id.lv_result, "field 'lvlist'");
    view = (View) finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.lvlist = null;
  }
}
