/*
 * Binds FindFriendForNearbyActivity's list, swipe-refresh layout and title view from the given
 * source by id, and sends clicks on the back area to the target's callBack through a debouncing
 * listener. findRequiredView fails when an id is absent, naming the field or method in its
 * message, and unbind clears the three view fields.
 */
package com.ralnotec.beaparty.contacts.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class FindFriendForNearbyActivity$$ViewBinder<T extends FindFriendForNearbyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_nearby_result, "field 'mNearbyResultListView'");
    target.mNearbyResultListView = finder.castView(view, R.id.lv_nearby_result, "field 'mNearbyResultListView'");
    view = finder.findRequiredView(source, R.id.swipyrefreshlayout, "field 'mSwipyRefreshLayout'");
    target.mSwipyRefreshLayout = finder.castView(view, R.id.swipyrefreshlayout, "field 'mSwipyRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_activity_title, "field 'tvTitle'");
    // Only the click is wired here; no field holds the back view, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'callBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.callBack(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mNearbyResultListView = null;
    target.mSwipyRefreshLayout = null;
    target.tvTitle = null;
  }
}
