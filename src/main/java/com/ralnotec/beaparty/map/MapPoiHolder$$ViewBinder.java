/*
 * Binds the two TextViews of a POI row to the holder's fields by resource id, and clears both
 * references on unbind.
 */
package com.ralnotec.beaparty.map;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

public class MapPoiHolder$$ViewBinder<T extends MapPoiHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the row layout lacks the id, so both fields are
    // non-null once bind returns.
    view = finder.findRequiredView(source, R.id.locationpois_address, "field 'locationpois_address'");
    target.locationpois_address = finder.castView(view, R.id.locationpois_address, "field 'locationpois_address'");
    view = finder.findRequiredView(source, R.id.locationpois_name, "field 'locationpois_name'");
    target.locationpois_name = finder.castView(view, R.id.locationpois_name, "field 'locationpois_name'");
  }

  @Override public void unbind(T target) {
    // Only the field references are cleared; the views themselves are left untouched.
    target.locationpois_address = null;
    target.locationpois_name = null;
  }
}
