/*
 * Connects the device details screen's layout to the activity's fields and click handlers, using
 * ButterKnife's binder contract. bind finds each required view by id in source, casts it to the
 * field's type and stores it on target. Six views get debounced click listeners that forward to
 * the activity's handler methods, and one view gets a long-click listener. unbind clears the 18
 * view fields that bind set, so the activity stops holding those views.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.view.BatteryView;
import com.ralnotec.beaparty.view.selector.SelectorTextView;

/**
 * Generic on T so that the same binder also serves subclasses of the activity. Each field it
 * writes must be non-private for this direct assignment to compile.
 */
public class MyDeviceDetailsActivity$$ViewBinder<T extends MyDeviceDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description strings name the field or method that needs each view, so a missing id yields
   * an error that says what required it. Lookups run in layout order, and each result is kept in
   * the reused local view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The title field uses the shared activity title id, not an id specific to this screen.
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tv_tilte'");
    target.tv_tilte = finder.castView(view, R.id.tv_activity_title, "field 'tv_tilte'");
    view = finder.findRequiredView(source, R.id.tv_device_name, "field 'tv_deviceName'");
    target.tv_deviceName = finder.castView(view, R.id.tv_device_name, "field 'tv_deviceName'");
    view = finder.findRequiredView(source, R.id.tv_major, "field 'tv_major'");
    target.tv_major = finder.castView(view, R.id.tv_major, "field 'tv_major'");
    view = finder.findRequiredView(source, R.id.tv_minor, "field 'tv_minor'");
    target.tv_minor = finder.castView(view, R.id.tv_minor, "field 'tv_minor'");
    view = finder.findRequiredView(source, R.id.tv_uuid, "field 'tv_uuid'");
    target.tv_uuid = finder.castView(view, R.id.tv_uuid, "field 'tv_uuid'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tv_distance'");
    target.tv_distance = finder.castView(view, R.id.tv_distance, "field 'tv_distance'");
    view = finder.findRequiredView(source, R.id.lv_created_action, "field 'lvActionInfo'");
    target.lvActionInfo = finder.castView(view, R.id.lv_created_action, "field 'lvActionInfo'");
    view = finder.findRequiredView(source, R.id.lv_wifis, "field 'mWifisListView'");
    target.mWifisListView = finder.castView(view, R.id.lv_wifis, "field 'mWifisListView'");
    view = finder.findRequiredView(source, R.id.ll_wifi_content, "field 'mSafeWifisContent'");
    target.mSafeWifisContent = finder.castView(view, R.id.ll_wifi_content, "field 'mSafeWifisContent'");
    // wifi_line is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.wifi_line, "field 'wifi_line'");
    target.wifi_line = view;
    // The description names both a field and a method because this one view supplies the field and
    // also receives the click handler.
    view = finder.findRequiredView(source, R.id.stv_show, "field 'stv_show' and method 'showOrHintSafeWifis'");
    target.stv_show = finder.castView(view, R.id.stv_show, "field 'stv_show'");
    // The debouncing listener ignores a rapid second tap before the first has been handled, so one
    // double tap does not run showOrHintSafeWifis twice and toggle the list back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOrHintSafeWifis(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.batteryview, "field 'mBatteryView'");
    target.mBatteryView = finder.castView(view, R.id.batteryview, "field 'mBatteryView'");
    view = finder.findRequiredView(source, R.id.tv_battery, "field 'mBatteryTextView'");
    target.mBatteryTextView = finder.castView(view, R.id.tv_battery, "field 'mBatteryTextView'");
    view = finder.findRequiredView(source, R.id.tv_beacon_location, "field 'mBeaconLocationTextView'");
    target.mBeaconLocationTextView = finder.castView(view, R.id.tv_beacon_location, "field 'mBeaconLocationTextView'");
    view = finder.findRequiredView(source, R.id.ll_actionContent, "field 'llactionContent'");
    target.llactionContent = finder.castView(view, R.id.ll_actionContent, "field 'llactionContent'");
    view = finder.findRequiredView(source, R.id.stv_create_action, "field 'stv_create_action' and method 'createAction'");
    target.stv_create_action = finder.castView(view, R.id.stv_create_action, "field 'stv_create_action'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createAction(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.stv_revise_beacon, "field 'stv_revise_beacon' and method 'reviseBeacon'");
    target.stv_revise_beacon = finder.castView(view, R.id.stv_revise_beacon, "field 'stv_revise_beacon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reviseBeacon(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.stv_wifi_setting, "field 'stv_wifi_setting' and method 'wifiSetting'");
    target.stv_wifi_setting = finder.castView(view, R.id.stv_wifi_setting, "field 'stv_wifi_setting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wifiSetting(p0);
      }
    });
    // ll_back and ll_location are bound only to methods, so no field holds them and unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_location, "method 'openBeaconLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openBeaconLocation(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_test, "method 'goScanDetails'");
    // The long click is not debounced. The boolean from goScanDetails tells the platform whether
    // the long press was consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.goScanDetails(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here. The listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.tv_tilte = null;
    target.tv_deviceName = null;
    target.tv_major = null;
    target.tv_minor = null;
    target.tv_uuid = null;
    target.tv_distance = null;
    target.lvActionInfo = null;
    target.mWifisListView = null;
    target.mSafeWifisContent = null;
    target.wifi_line = null;
    target.stv_show = null;
    target.mBatteryView = null;
    target.mBatteryTextView = null;
    target.mBeaconLocationTextView = null;
    target.llactionContent = null;
    target.stv_create_action = null;
    target.stv_revise_beacon = null;
    target.stv_wifi_setting = null;
  }
}
