/*
 * Wires the period row's value text, unit text and selection image into BeaconSendPeriodHolder by
 * id, and clears all three on unbind. The img_selected view goes into the imgSelected field, so
 * its description string uses the field name rather than the id.
 */
package com.ralnotec.beaparty.beacon.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

public class BeaconSendPeriodHolder$$ViewBinder<T extends BeaconSendPeriodHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * All three lookups are required, so a missing id throws during bind instead of leaving a field
   * null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_period_time, "field 'tv_period_time'");
    target.tv_period_time = finder.castView(view, R.id.tv_period_time, "field 'tv_period_time'");
    view = finder.findRequiredView(source, R.id.img_selected, "field 'imgSelected'");
    target.imgSelected = finder.castView(view, R.id.img_selected, "field 'imgSelected'");
    view = finder.findRequiredView(source, R.id.tv_period_time_unit, "field 'tv_period_time_unit'");
    target.tv_period_time_unit = finder.castView(view, R.id.tv_period_time_unit, "field 'tv_period_time_unit'");
  }

  @Override public void unbind(T target) {
    target.tv_period_time = null;
    target.imgSelected = null;
    target.tv_period_time_unit = null;
  }
}
