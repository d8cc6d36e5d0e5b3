/*
 * Copies the six views of a POI list row into a PoiHolder's fields and clears them again. bind
 * looks up each view by its id in source, checks it and assigns it, while unbind sets the same
 * fields back to null.
 */
package com.ralnotec.beaparty.poi.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

public class PoiHolder$$ViewBinder<T extends PoiHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required: findRequiredView fails with the quoted field description when the id
   * is absent, and castView reports the same description when the view's class does not match the
   * field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = (ImageView) finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = (View) finder.findRequiredView(source, R.id.tv_distance, "field 'tv_distance'");
    target.tv_distance = (TextView) finder.castView(view, R.id.tv_distance, "field 'tv_distance'");
    view = (View) finder.findRequiredView(source, R.id.iv_img, "field 'iv_img'");
    target.iv_img = (ImageView) finder.castView(view, R.id.iv_img, "field 'iv_img'");
    view = (View) finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = (TextView) finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = (View) finder.findRequiredView(source, R.id.tv_lose_time, "field 'tv_lose_time'");
    target.tv_lose_time = (TextView) finder.castView(view, R.id.tv_lose_time, "field 'tv_lose_time'");
  }

  /**
   * Releases the view references so the target no longer holds onto the row's layout.
   */
  @Override public void unbind(T target) {
    target.iv_icon = null;
    target.tv_title = null;
    target.tv_distance = null;
    target.iv_img = null;
    target.tv_type = null;
    target.tv_lose_time = null;
  }
}
