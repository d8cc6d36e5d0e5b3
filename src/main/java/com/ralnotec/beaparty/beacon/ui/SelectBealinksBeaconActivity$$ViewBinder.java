/*
 * Binds the beacon-selection screen's device list, count text and animation image to the
 * activity's fields by id, throwing if any is missing from the layout. unbind nulls all three; no
 * click handlers are attached here.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

public class SelectBealinksBeaconActivity$$ViewBinder<T extends SelectBealinksBeaconActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_beacons, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_beacons, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tv_num'");
    target.tv_num = finder.castView(view, R.id.tv_num, "field 'tv_num'");
    view = finder.findRequiredView(source, R.id.gi_gif, "field 'gi_gif'");
    target.gi_gif = finder.castView(view, R.id.gi_gif, "field 'gi_gif'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.tv_num = null;
    target.gi_gif = null;
  }
}
