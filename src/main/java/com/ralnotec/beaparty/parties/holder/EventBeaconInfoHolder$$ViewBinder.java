/*
 * Looks up the two views an EventBeaconInfoHolder needs in an inflated item, stores them in its
 * fields and sends taps on the beacon label to the holder; unbind clears both fields again. Each
 * lookup is required, so a layout missing either id makes bind fail at once instead of leaving a
 * null field behind.
 */
package com.ralnotec.beaparty.parties.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class EventBeaconInfoHolder$$ViewBinder<T extends EventBeaconInfoHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_root_view, "field 'll_root_view'");
    target.ll_root_view = finder.castView(view, R.id.ll_root_view, "field 'll_root_view'");
    // One lookup serves both the tv_sign_in_beacons field and the click listener, which is why the
    // message names the field and the method.
    view = finder.findRequiredView(source, R.id.tv_sign_in_beacons, "field 'tv_sign_in_beacons' and method 'seeSignInBeacons'");
    target.tv_sign_in_beacons = finder.castView(view, R.id.tv_sign_in_beacons, "field 'tv_sign_in_beacons'");
    // The debouncing listener filters rapid repeat taps before they reach seeSignInBeacons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.seeSignInBeacons(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.ll_root_view = null;
    target.tv_sign_in_beacons = null;
  }
}
