/*
 * Connects EventListActivity to its layout. bind looks up the refresh layout and the list by id,
 * stores them in the activity's fields, and sends clicks on ll_back to goBack. unbind clears the
 * two fields.
 */
package com.ralnotec.beaparty.me.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class EventListActivity$$ViewBinder<T extends com.ralnotec.beaparty.me.ui.EventListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not found in source. The quoted text names the field
    // in that error.
    view = finder.findRequiredView(source, R.id.event_list_swipyrefreshlayout, "field 'mSwipyRefreshLayout'");
    target.mSwipyRefreshLayout = finder.castView(view, R.id.event_list_swipyrefreshlayout, "field 'mSwipyRefreshLayout'");
    view = finder.findRequiredView(source, android.R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, android.R.id.list, "field 'mListView'");
    // ll_back is looked up only to attach the click listener; no field keeps it.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.goBack(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the two fields are cleared. The click listener stays on the ll_back view.
    target.mSwipyRefreshLayout = null;
    target.mListView = null;
  }
}
