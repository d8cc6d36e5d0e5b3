/*
 * Binds the single required name text view of a safe-Wi-Fi row into BeaconSafeWifiHolder and nulls
 * it again on unbind; if the layout has no tv_name id, bind throws.
 */
package com.ralnotec.beaparty.beacon.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

public class BeaconSafeWifiHolder$$ViewBinder<T extends BeaconSafeWifiHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
  }

  @Override public void unbind(T target) {
    target.tv_name = null;
  }
}
