/*
 * Looks up each view the group-find event screen needs in the given source, stores the ones the
 * activity keeps as fields, and attaches click listeners that forward to the activity's handler
 * methods. Views that serve only as click targets are looked up but not stored. unbind clears the
 * stored fields so the activity no longer keeps those views.
 */
package com.ralnotec.beaparty.groupfinds.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class GroupFindEventActivity$$ViewBinder<T extends GroupFindEventActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field and method when the id is
    // absent, so every id used here must exist in the layout being bound.
    view = finder.findRequiredView(source, R.id.tv_event_lost_time, "field 'tv_lost_time' and method 'selectTime'");
    // The same view reference is used for the cast and for the listener, so the stored field and
    // the click target are one object.
    target.tv_lost_time = finder.castView(view, R.id.tv_event_lost_time, "field 'tv_lost_time'");
    // DebouncingOnClickListener drops further clicks until the previous one has been handled on
    // the main thread, so a fast double tap calls selectTime once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTime(p0);
      }
    });
    target.cet_lost_property_verification_code = finder.castView(finder.findRequiredView(source, R.id.cet_lost_property_verification_code, "field 'cet_lost_property_verification_code'"), R.id.cet_lost_property_verification_code, "field 'cet_lost_property_verification_code'");
    target.gv_imgs = finder.castView(finder.findRequiredView(source, R.id.gv_imgs, "field 'gv_imgs'"), R.id.gv_imgs, "field 'gv_imgs'");
    target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_activity_title, "field 'tv_title'"), R.id.tv_activity_title, "field 'tv_title'");
    target.et_title = finder.castView(finder.findRequiredView(source, R.id.et_title, "field 'et_title'"), R.id.et_title, "field 'et_title'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tv_location' and method 'getLocation'");
    target.tv_location = finder.castView(view, R.id.tv_location, "field 'tv_location'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getLocation(p0);
      }
    });
    target.tv_location_text = finder.castView(finder.findRequiredView(source, R.id.tv_location_text, "field 'tv_location_text'"), R.id.tv_location_text, "field 'tv_location_text'");
    target.et_describe = finder.castView(finder.findRequiredView(source, R.id.et_describe, "field 'et_describe'"), R.id.et_describe, "field 'et_describe'");
    target.cet_offer_reward = finder.castView(finder.findRequiredView(source, R.id.cet_offer_reward, "field 'cet_offer_reward'"), R.id.cet_offer_reward, "field 'cet_offer_reward'");
    // signDevece is wired to two views, this count label and tv_binding_beacon further down, so a
    // tap on either one makes the same call.
    view = finder.findRequiredView(source, R.id.tv_global_add_beacons_num, "field 'tv_global_add_beacons_num' and method 'signDevece'");
    target.tv_global_add_beacons_num = finder.castView(view, R.id.tv_global_add_beacons_num, "field 'tv_global_add_beacons_num'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signDevece(p0);
      }
    });
    // The back, location-picker, bind and release buttons are bound only as click targets; no
    // field receives them.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'll_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_back(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_open_location, "method 'selectLocaion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectLocaion(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_binding_beacon, "method 'signDevece'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signDevece(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_start_release, "method 'startRelease'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startRelease(p0);
      }
    });
  }

  /**
   * Only the stored fields are cleared; the listeners stay set on their views, and those listeners
   * still refer to the target.
   */
  @Override
  public void unbind(T target) {
    target.tv_lost_time = null;
    target.cet_lost_property_verification_code = null;
    target.gv_imgs = null;
    target.tv_title = null;
    target.et_title = null;
    target.tv_location = null;
    target.tv_location_text = null;
    target.et_describe = null;
    target.cet_offer_reward = null;
    target.tv_global_add_beacons_num = null;
  }
}
