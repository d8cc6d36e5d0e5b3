/*
 * Connects SearchMoreUsersActivity's layout to its fields and its click handler. bind finds and
 * casts six views by resource ID and stores them on the target. It routes clicks on the back
 * button, the search icon and the clear text view to target.onClick, whose switch picks the action
 * by view ID. unbind resets those six fields to null.
 */
package com.ralnotec.beaparty.groupfinds.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class SearchMoreUsersActivity$$ViewBinder<T extends SearchMoreUsersActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // These lookups are required, so a missing ID stops the bind, and the quoted text names the
    // field or method in that failure.
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tv_tilte'");
    target.tv_tilte = finder.castView(view, R.id.tv_activity_title, "field 'tv_tilte'");
    // This view is both stored in tvCancel and made a click target, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.tv_clean_input, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = finder.castView(view, R.id.tv_clean_input, "field 'tvCancel'");
    // The debouncing listener's doClick passes the view to onClick, which uses its ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.view_non = finder.findRequiredView(source, R.id.view_non, "field 'view_non'");
    target.edtSearchEvent = finder.castView(finder.findRequiredView(source, R.id.edt_search_event_input, "field 'edtSearchEvent'"), R.id.edt_search_event_input, "field 'edtSearchEvent'");
    target.mSearchResultListView = finder.castView(finder.findRequiredView(source, R.id.lv_search_result, "field 'mSearchResultListView'"), R.id.lv_search_result, "field 'mSearchResultListView'");
    target.mSwipyRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.swipyrefreshlayout, "field 'mSwipyRefreshLayout'"), R.id.swipyrefreshlayout, "field 'mSwipyRefreshLayout'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.img_search_start, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * The fields are cleared, but the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.tv_tilte = null;
    target.tvCancel = null;
    target.view_non = null;
    target.edtSearchEvent = null;
    target.mSearchResultListView = null;
    target.mSwipyRefreshLayout = null;
  }
}
