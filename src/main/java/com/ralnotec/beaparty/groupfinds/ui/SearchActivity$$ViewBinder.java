/*
 * Binds the search screen's views and click handlers onto a SearchActivity. bind looks up each
 * required view by resource id in the source, casts it into the matching field of the target, and
 * wires three clickable views to the target's single onClick through debouncing listeners. unbind
 * then nulls the same fields. Each lookup is required, and the string passed with it names the
 * field or method for the error that ButterKnife raises when the layout lacks that id.
 */
package com.ralnotec.beaparty.groupfinds.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tv_tilte'");
    target.tv_tilte = finder.castView(view, R.id.tv_activity_title, "field 'tv_tilte'");
    // The clear-input view is both stored as tvCancel and given a click listener, so one lookup
    // serves both uses.
    view = finder.findRequiredView(source, R.id.tv_clean_input, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = finder.castView(view, R.id.tv_clean_input, "field 'tvCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // view_non is kept as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.view_non, "field 'view_non'");
    target.view_non = view;
    view = finder.findRequiredView(source, R.id.edt_search_event_input, "field 'edtSearchEvent'");
    target.edtSearchEvent = finder.castView(view, R.id.edt_search_event_input, "field 'edtSearchEvent'");
    view = finder.findRequiredView(source, R.id.fl_search_user, "field 'fl_search_user'");
    target.fl_search_user = finder.castView(view, R.id.fl_search_user, "field 'fl_search_user'");
    view = finder.findRequiredView(source, R.id.fl_search_group_find, "field 'fl_search_group_find'");
    target.fl_search_group_find = finder.castView(view, R.id.fl_search_group_find, "field 'fl_search_group_find'");
    view = finder.findRequiredView(source, R.id.fl_search_event, "field 'fl_search_event'");
    target.fl_search_event = finder.castView(view, R.id.fl_search_event, "field 'fl_search_event'");
    // The back view gets only a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_search_start, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.tv_tilte = null;
    target.tvCancel = null;
    target.view_non = null;
    target.edtSearchEvent = null;
    target.fl_search_user = null;
    target.fl_search_group_find = null;
    target.fl_search_event = null;
  }
}
