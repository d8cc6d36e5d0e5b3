/*
 * Connects an EventAddFunctionActivity to its layout. bind stores the title and the function list
 * on the target and sends clicks on the back row to goBack. unbind clears the two view fields
 * again.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class EventAddFunctionActivity$$ViewBinder<T extends EventAddFunctionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tv_tilte'");
    target.tv_tilte = finder.castView(view, R.id.tv_activity_title, "field 'tv_tilte'");
    view = finder.findRequiredView(source, R.id.addfunction_list, "field 'lvAddFunction'");
    target.lvAddFunction = finder.castView(view, R.id.addfunction_list, "field 'lvAddFunction'");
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
   * Only the view fields are cleared; the back-row listener stays attached.
   */
  @Override public void unbind(T target) {
    target.tv_tilte = null;
    target.lvAddFunction = null;
  }
}
