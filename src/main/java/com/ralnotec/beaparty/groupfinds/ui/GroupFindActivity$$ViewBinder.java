/*
 * Connects GroupFindActivity's fields and click handling to the views of a layout through
 * ButterKnife's ViewBinder interface. bind looks up each view by id in the source and casts it
 * into the matching field of the target. It also sets a debouncing listener on eight views, and
 * each of these listeners forwards to target.onBtnClick, which dispatches on the view id. unbind
 * clears the same fields afterwards, so it only has an effect after bind has filled them.
 */
package com.ralnotec.beaparty.groupfinds.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class GroupFindActivity$$ViewBinder<T extends GroupFindActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error that quotes the description string when an id is missing
   * from the source, so every id listed here must exist in the layout; the string serves only that
   * message. The single view variable is reused for each lookup, so each listener has to be set
   * before the next lookup reassigns it.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onBtnClick'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so rapid repeated taps reach onBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is final so the anonymous listener can capture it; the clicked view is passed on
        // so onBtnClick can switch on its id.
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_more, "field 'iv_more' and method 'onBtnClick'");
    target.iv_more = finder.castView(view, R.id.iv_more, "field 'iv_more'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bar_title, "field 'tv_bar_title'");
    target.tv_bar_title = finder.castView(view, R.id.tv_bar_title, "field 'tv_bar_title'");
    // The field mContentContainer takes the view with id sl_content; only the id decides which
    // view is found, not the field name.
    view = finder.findRequiredView(source, R.id.sl_content, "field 'mContentContainer'");
    target.mContentContainer = finder.castView(view, R.id.sl_content, "field 'mContentContainer'");
    view = finder.findRequiredView(source, R.id.banner, "field 'mBanner'");
    target.mBanner = finder.castView(view, R.id.banner, "field 'mBanner'");
    view = finder.findRequiredView(source, R.id.iv_red_pocket, "field 'iv_red_pocket' and method 'onBtnClick'");
    target.iv_red_pocket = finder.castView(view, R.id.iv_red_pocket, "field 'iv_red_pocket'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.tv_nick_name, "field 'tv_nick_name'");
    target.tv_nick_name = finder.castView(view, R.id.tv_nick_name, "field 'tv_nick_name'");
    view = finder.findRequiredView(source, R.id.tv_browse, "field 'tv_browse'");
    target.tv_browse = finder.castView(view, R.id.tv_browse, "field 'tv_browse'");
    view = finder.findRequiredView(source, R.id.tv_lose_time, "field 'tv_lose_time'");
    target.tv_lose_time = finder.castView(view, R.id.tv_lose_time, "field 'tv_lose_time'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tv_location'");
    target.tv_location = finder.castView(view, R.id.tv_location, "field 'tv_location'");
    view = finder.findRequiredView(source, R.id.sbtn_sign_up, "field 'sbtn_sign_up' and method 'onBtnClick'");
    target.sbtn_sign_up = finder.castView(view, R.id.sbtn_sign_up, "field 'sbtn_sign_up'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_attendees, "field 'tv_attendees'");
    target.tv_attendees = finder.castView(view, R.id.tv_attendees, "field 'tv_attendees'");
    view = finder.findRequiredView(source, R.id.rl_beacon_distance, "field 'rl_beacon_distance'");
    target.rl_beacon_distance = finder.castView(view, R.id.rl_beacon_distance, "field 'rl_beacon_distance'");
    view = finder.findRequiredView(source, R.id.tv_beacon_distance, "field 'tv_beacon_distance'");
    target.tv_beacon_distance = finder.castView(view, R.id.tv_beacon_distance, "field 'tv_beacon_distance'");
    view = finder.findRequiredView(source, R.id.rl_event_deleted, "field 'rl_event_deleted'");
    target.rl_event_deleted = finder.castView(view, R.id.rl_event_deleted, "field 'rl_event_deleted'");
    view = finder.findRequiredView(source, R.id.ll_lost_location, "field 'll_lost_location' and method 'onBtnClick'");
    target.ll_lost_location = finder.castView(view, R.id.ll_lost_location, "field 'll_lost_location'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.map, "field 'map'");
    target.map = finder.castView(view, R.id.map, "field 'map'");
    view = finder.findRequiredView(source, R.id.stv_binding, "field 'stv_binding' and method 'onBtnClick'");
    target.stv_binding = finder.castView(view, R.id.stv_binding, "field 'stv_binding'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_group, "field 'rl_group'");
    target.rl_group = finder.castView(view, R.id.rl_group, "field 'rl_group'");
    view = finder.findRequiredView(source, R.id.swipyrefreshlayout, "field 'mSwipyRefreshLayout'");
    target.mSwipyRefreshLayout = finder.castView(view, R.id.swipyrefreshlayout, "field 'mSwipyRefreshLayout'");
    view = finder.findRequiredView(source, R.id.ll_load_error, "field 'll_load_error'");
    target.ll_load_error = finder.castView(view, R.id.ll_load_error, "field 'll_load_error'");
    view = finder.findRequiredView(source, R.id.mask, "field 'mask'");
    // mask is declared as a plain View, so it is assigned directly without castView.
    target.mask = view;
    // stv_trail and tv_reload have no field in the activity; only their click listener is
    // attached, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.stv_trail, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_reload, "method 'onBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  /**
   * Sets to null all 25 fields that bind assigned; the click listeners stay attached to the views
   * themselves.
   */
  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.iv_back = null;
    target.iv_more = null;
    target.tv_bar_title = null;
    target.mContentContainer = null;
    target.mBanner = null;
    target.iv_red_pocket = null;
    target.tv_title = null;
    target.tv_content = null;
    target.tv_nick_name = null;
    target.tv_browse = null;
    target.tv_lose_time = null;
    target.tv_location = null;
    target.sbtn_sign_up = null;
    target.tv_attendees = null;
    target.rl_beacon_distance = null;
    target.tv_beacon_distance = null;
    target.rl_event_deleted = null;
    target.ll_lost_location = null;
    target.map = null;
    target.stv_binding = null;
    target.rl_group = null;
    target.mSwipyRefreshLayout = null;
    target.ll_load_error = null;
    target.mask = null;
  }
}
