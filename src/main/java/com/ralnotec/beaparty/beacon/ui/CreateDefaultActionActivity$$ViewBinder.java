/*
 * Connects a CreateDefaultActionActivity to its layout. bind looks up the title text and the
 * actions list by id and stores them on the target. It sends clicks on the back row and on the
 * create button to the same onBtnClick, which then tells the two apart by view id. unbind clears
 * only the two view fields.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class CreateDefaultActionActivity$$ViewBinder<T extends CreateDefaultActionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is not in the layout, so the
    // layout must contain all four ids.
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_activity_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.lv_actions, "field 'lvActions'");
    target.lvActions = finder.castView(view, R.id.lv_actions, "field 'lvActions'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onBtnClick'");
    // The debouncing listener drops a click that comes too soon after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sbtn_create_action, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBtnClick(p0);
      }
    });
  }

  /**
   * The click listeners stay on the views; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.lvActions = null;
  }
}
