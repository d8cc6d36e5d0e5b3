/*
 * Finds the action row's name, condition and response text views and its toggle button by id,
 * stores them in CreateDefaultActionHolder, and clears them on unbind. Two field names differ from
 * their ids: tv_actionConditions goes into tv_actionCondions and ib_action_selected into
 * ib_open_close, and the description strings use the field names.
 */
package com.ralnotec.beaparty.beacon.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

public class CreateDefaultActionHolder$$ViewBinder<T extends CreateDefaultActionHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these four ids makes bind throw.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_actionName, "field 'tv_actionName'");
    target.tv_actionName = finder.castView(view, R.id.tv_actionName, "field 'tv_actionName'");
    view = finder.findRequiredView(source, R.id.tv_actionConditions, "field 'tv_actionCondions'");
    target.tv_actionCondions = finder.castView(view, R.id.tv_actionConditions, "field 'tv_actionCondions'");
    view = finder.findRequiredView(source, R.id.tv_actionResponse, "field 'tv_actionResponse'");
    target.tv_actionResponse = finder.castView(view, R.id.tv_actionResponse, "field 'tv_actionResponse'");
    view = finder.findRequiredView(source, R.id.ib_action_selected, "field 'ib_open_close'");
    target.ib_open_close = finder.castView(view, R.id.ib_action_selected, "field 'ib_open_close'");
  }

  @Override public void unbind(T target) {
    target.tv_actionName = null;
    target.tv_actionCondions = null;
    target.tv_actionResponse = null;
    target.ib_open_close = null;
  }
}
