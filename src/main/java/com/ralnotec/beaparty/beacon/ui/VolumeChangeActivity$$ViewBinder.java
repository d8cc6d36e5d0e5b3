/*
 * Connects the volume screen's layout to VolumeChangeActivity through ButterKnife. bind looks up
 * each view by id, casts it to the type of the matching activity field and stores it there, then
 * routes taps on ll_back to goBack and taps on btn_sure to sure. Both click handlers use
 * debouncing listeners. unbind clears the same fields so the activity no longer holds the views.
 * bind must run after the layout is inflated, because every lookup is required and has no
 * fallback.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class VolumeChangeActivity$$ViewBinder<T extends com.ralnotec.beaparty.beacon.ui.VolumeChangeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and castView throws if the view is
    // not the field's type. The quoted text names the field in that error, so a layout change that
    // drops or retypes a view fails here at bind time rather than later.
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tv_activity_title'");
    target.tv_activity_title = finder.castView(view, R.id.tv_activity_title, "field 'tv_activity_title'");
    view = finder.findRequiredView(source, R.id.tv_action_title, "field 'tv_action_title'");
    target.tv_action_title = finder.castView(view, R.id.tv_action_title, "field 'tv_action_title'");
    view = finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.seekBar, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.rg_action_times, "field 'rg_action_times'");
    target.rg_action_times = finder.castView(view, R.id.rg_action_times, "field 'rg_action_times'");
    view = finder.findRequiredView(source, R.id.rb_action_onece_times, "field 'rb_action_onece_times'");
    target.rb_action_onece_times = finder.castView(view, R.id.rb_action_onece_times, "field 'rb_action_onece_times'");
    view = finder.findRequiredView(source, R.id.rb_action_unlimited_times, "field 'rb_action_unlimited_times'");
    target.rb_action_unlimited_times = finder.castView(view, R.id.rb_action_unlimited_times, "field 'rb_action_unlimited_times'");
    view = finder.findRequiredView(source, R.id.ll_intervalTimeOfExecution, "field 'll_intervalTimeOfExecution'");
    target.ll_intervalTimeOfExecution = finder.castView(view, R.id.ll_intervalTimeOfExecution, "field 'll_intervalTimeOfExecution'");
    view = finder.findRequiredView(source, R.id.rangebar, "field 'rangebar'");
    target.rangebar = finder.castView(view, R.id.rangebar, "field 'rangebar'");
    view = finder.findRequiredView(source, R.id.tv_thirty_s, "field 'tv_thirty_s'");
    target.tv_thirty_s = finder.castView(view, R.id.tv_thirty_s, "field 'tv_thirty_s'");
    view = finder.findRequiredView(source, R.id.tv_one_min, "field 'tv_one_min'");
    target.tv_one_min = finder.castView(view, R.id.tv_one_min, "field 'tv_one_min'");
    view = finder.findRequiredView(source, R.id.tv_two_min, "field 'tv_two_min'");
    target.tv_two_min = finder.castView(view, R.id.tv_two_min, "field 'tv_two_min'");
    view = finder.findRequiredView(source, R.id.tv_fifteen_min, "field 'tv_fifteen_min'");
    target.tv_fifteen_min = finder.castView(view, R.id.tv_fifteen_min, "field 'tv_fifteen_min'");
    view = finder.findRequiredView(source, R.id.tv_thirty_min, "field 'tv_thirty_min'");
    target.tv_thirty_min = finder.castView(view, R.id.tv_thirty_min, "field 'tv_thirty_min'");
    view = finder.findRequiredView(source, R.id.tv_one_h, "field 'tv_one_h'");
    target.tv_one_h = finder.castView(view, R.id.tv_one_h, "field 'tv_one_h'");
    view = finder.findRequiredView(source, R.id.tv_two_h, "field 'tv_two_h'");
    target.tv_two_h = finder.castView(view, R.id.tv_two_h, "field 'tv_two_h'");
    // Click targets are looked up the same way, so a layout without ll_back or btn_sure fails at
    // bind. The reused view variable is overwritten for each target.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'goBack'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // The debouncing listener collapses rapid repeat taps, so a double tap on the back control
        // calls goBack once.
        @Override
        public void doClick(
          View clicked
        ) {
          target.goBack(clicked);
        }
      });
    // The same debouncing keeps a double tap on the confirm button from calling sure, and so the
    // upload, twice.
    view = finder.findRequiredView(source, R.id.btn_sure, "method 'sure'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.sure(clicked);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the bound fields are reset to null here. The click listeners set in bind stay attached
    // to the views.
    target.tv_activity_title = null;
    target.tv_action_title = null;
    target.seekBar = null;
    target.rg_action_times = null;
    target.rb_action_onece_times = null;
    target.rb_action_unlimited_times = null;
    target.ll_intervalTimeOfExecution = null;
    target.rangebar = null;
    target.tv_thirty_s = null;
    target.tv_one_min = null;
    target.tv_two_min = null;
    target.tv_fifteen_min = null;
    target.tv_thirty_min = null;
    target.tv_one_h = null;
    target.tv_two_h = null;
  }
}
