/*
 * Connects the create-action screen's views and handlers to the activity. bind finds eight
 * required views by id and casts each into its target field. These are the near and leave rows
 * with their icons, the range bar, the two distance labels and the title. It then puts debounced
 * listeners on the confirm button and the back row, and these forward to jump and goBack. unbind
 * nulls the eight fields and leaves the listeners attached.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edmodo.rangebar.RangeBar;
import com.ralnotec.beaparty.R;

public class CreateActionActivity$$ViewBinder<T extends com.ralnotec.beaparty.beacon.ui.CreateActionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id or a view of the wrong type fails binding here, and the quoted text names the
    // field in the error.
    view = finder.findRequiredView(source, R.id.ll_near_but, "field 'll_near_but'");
    target.ll_near_but = finder.castView(view, R.id.ll_near_but, "field 'll_near_but'");
    view = finder.findRequiredView(source, R.id.ll_leave_but, "field 'll_leave_but'");
    target.ll_leave_but = finder.castView(view, R.id.ll_leave_but, "field 'll_leave_but'");
    view = finder.findRequiredView(source, R.id.iv_near_but, "field 'iv_near_but'");
    target.iv_near_but = finder.castView(view, R.id.iv_near_but, "field 'iv_near_but'");
    view = finder.findRequiredView(source, R.id.iv_leave_but, "field 'iv_leave_but'");
    target.iv_leave_but = finder.castView(view, R.id.iv_leave_but, "field 'iv_leave_but'");
    // The range bar is cast to the RangeBar type declared on the target field.
    view = finder.findRequiredView(source, R.id.rangebar, "field 'rangebar'");
    target.rangebar = finder.castView(view, R.id.rangebar, "field 'rangebar'");
    view = finder.findRequiredView(source, R.id.tv_two, "field 'tv_two'");
    target.tv_two = finder.castView(view, R.id.tv_two, "field 'tv_two'");
    view = finder.findRequiredView(source, R.id.tv_three, "field 'tv_three'");
    target.tv_three = finder.castView(view, R.id.tv_three, "field 'tv_three'");
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tv_tilte'");
    target.tv_tilte = finder.castView(view, R.id.tv_activity_title, "field 'tv_tilte'");
    // Confirm goes to jump, which forwards the action to the next step of the flow.
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'jump'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.jump(p0);
      }
    });
    // The back row goes to goBack, which closes the screen without setting a result.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goBack(p0);
      }
    });
  }

  /**
   * Only fields are cleared. The click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.ll_near_but = null;
    target.ll_leave_but = null;
    target.iv_near_but = null;
    target.iv_leave_but = null;
    target.rangebar = null;
    target.tv_two = null;
    target.tv_three = null;
    target.tv_tilte = null;
  }
}
