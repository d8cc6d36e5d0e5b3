/*
 * Looks up the keyword and city text views and the icon by id, casts each to its widget type and
 * stores it in the holder; unbind sets all three fields back to null. A missing id makes
 * findRequiredView fail, with the field name in its message.
 */
package com.ralnotec.beaparty.parties.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

public class SearchLocationHolder$$ViewBinder<T extends SearchLocationHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_key, "field 'mKey'");
    target.mKey = (TextView) finder.castView(view, R.id.tv_key, "field 'mKey'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'mCity'");
    target.mCity = (TextView) finder.castView(view, R.id.tv_city, "field 'mCity'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = (ImageView) finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
  }

  @Override public void unbind(T target) {
    target.mKey = null;
    target.mCity = null;
    target.iv_icon = null;
  }
}
