/*
 * Connects the views of the add-event layout to AddEventActivity's fields and click handlers. bind
 * looks up each view by id, requires it to be present, casts it to the field's type and stores it
 * on the target. For clickable views it then attaches a debouncing listener that forwards the
 * clicked view to the matching target method. unbind clears only the field references, so the
 * listeners stay on the views. bind has to run once the activity's layout is in place, because
 * every lookup is required.
 */
package com.ralnotec.beaparty.parties.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class AddEventActivity$$ViewBinder<T extends com.ralnotec.beaparty.parties.ui.AddEventActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are looked up in. The description passed with each id only
   * names the field or method in the failure raised when a view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_event_start_time, "field 'tv_event_start_time'");
    target.tv_event_start_time = finder.castView(view, R.id.tv_event_start_time, "field 'tv_event_start_time'");
    view = finder.findRequiredView(source, R.id.tv_event_end_time, "field 'tv_event_end_time'");
    target.tv_event_end_time = finder.castView(view, R.id.tv_event_end_time, "field 'tv_event_end_time'");
    view = finder.findRequiredView(source, R.id.gv_imgs, "field 'gv_imgs'");
    target.gv_imgs = finder.castView(view, R.id.gv_imgs, "field 'gv_imgs'");
    view = finder.findRequiredView(source, R.id.tv_event_type, "field 'tv_event_type'");
    target.tv_event_type = finder.castView(view, R.id.tv_event_type, "field 'tv_event_type'");
    view = finder.findRequiredView(source, R.id.fl_add_event_setting, "field 'fl_add_event_setting'");
    target.fl_add_event_setting = finder.castView(view, R.id.fl_add_event_setting, "field 'fl_add_event_setting'");
    // The layout id tv_activity_title feeds the field tv_title, so the id and the field name
    // differ here.
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_activity_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.et_title, "field 'et_title'");
    target.et_title = finder.castView(view, R.id.et_title, "field 'et_title'");
    // tv_location is stored and also made clickable, so a tap on the location text calls
    // getLocation with that view.
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tv_location' and method 'getLocation'");
    target.tv_location = finder.castView(view, R.id.tv_location, "field 'tv_location'");
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap does
    // not fire the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getLocation(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_describe, "field 'et_describe'");
    target.et_describe = finder.castView(view, R.id.et_describe, "field 'et_describe'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scroll_view'");
    target.scroll_view = finder.castView(view, R.id.scroll_view, "field 'scroll_view'");
    view = finder.findRequiredView(source, R.id.fl_event_type_options, "field 'mEventTypeOptions'");
    target.mEventTypeOptions = finder.castView(view, R.id.fl_event_type_options, "field 'mEventTypeOptions'");
    // Both time rows share selectTime, and the handler tells them apart by the id of the view it
    // receives.
    view = finder.findRequiredView(source, R.id.ll_select_start_time, "field 'll_select_start_time' and method 'selectTime'");
    target.ll_select_start_time = finder.castView(view, R.id.ll_select_start_time, "field 'll_select_start_time'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectTime(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_select_end_time, "field 'll_select_end_time' and method 'selectTime'");
    target.ll_select_end_time = finder.castView(view, R.id.ll_select_end_time, "field 'll_select_end_time'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectTime(p0);
      }
    });
    // The views from here on have no field and are looked up only to attach click handlers, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'll_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ll_back(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_open_location, "method 'selectLocaion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectLocaion(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_event_type, "method 'selectEventType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectEventType(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_start_release, "method 'startRelease'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startRelease(p0);
      }
    });
  }

  /**
   * Nulls every field that bind set so the activity no longer holds its views. The clicked views
   * keep their listeners, and those still refer to target.
   */
  @Override public void unbind(T target) {
    target.tv_event_start_time = null;
    target.tv_event_end_time = null;
    target.gv_imgs = null;
    target.tv_event_type = null;
    target.fl_add_event_setting = null;
    target.tv_title = null;
    target.et_title = null;
    target.tv_location = null;
    target.et_describe = null;
    target.scroll_view = null;
    target.mEventTypeOptions = null;
    target.ll_select_start_time = null;
    target.ll_select_end_time = null;
  }
}
