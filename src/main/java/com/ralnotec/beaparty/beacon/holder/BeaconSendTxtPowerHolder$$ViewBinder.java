/*
 * Binds the transmit-power row's text view and selection image into BeaconSendTxtPowerHolder and
 * nulls both on unbind. It reuses the tv_period_time id, so the txtpower layout must contain a
 * view with that id or bind throws.
 */
package com.ralnotec.beaparty.beacon.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

public class BeaconSendTxtPowerHolder$$ViewBinder<T extends BeaconSendTxtPowerHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_period_time, "field 'tv_period_time'");
    target.tv_period_time = finder.castView(view, R.id.tv_period_time, "field 'tv_period_time'");
    view = finder.findRequiredView(source, R.id.img_selected, "field 'imgSelected'");
    target.imgSelected = finder.castView(view, R.id.img_selected, "field 'imgSelected'");
  }

  @Override public void unbind(T target) {
    target.tv_period_time = null;
    target.imgSelected = null;
  }
}
