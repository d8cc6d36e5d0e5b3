/*
 * Binds the app-name text view and app-icon image view of an app row into OpenAppHolder and nulls
 * both on unbind; if either id is missing from the layout, bind throws.
 */
package com.ralnotec.beaparty.beacon.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

public class OpenAppHolder$$ViewBinder<T extends OpenAppHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_app_name, "field 'tv_app_name'");
    target.tv_app_name = finder.castView(view, R.id.tv_app_name, "field 'tv_app_name'");
    view = finder.findRequiredView(source, R.id.iv_app_icon, "field 'iv_app_icon'");
    target.iv_app_icon = finder.castView(view, R.id.iv_app_icon, "field 'iv_app_icon'");
  }

  @Override public void unbind(T target) {
    target.tv_app_name = null;
    target.iv_app_icon = null;
  }
}
