/*
 * Wires SideFriendActivity to its layout. bind looks up each required view in the source by
 * resource id, casts it into the matching target field, and attaches debounced click listeners
 * that forward to the target's handler methods. unbind clears the same six fields so the activity
 * no longer points at the views.
 */
package com.ralnotec.beaparty.me.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.view.LoadProgressLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class SideFriendActivity$$ViewBinder<T extends SideFriendActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mNearbyResultListView = finder.castView(finder.<View>findRequiredView(source, R.id.lv_nearby_result, "field 'mNearbyResultListView'"), R.id.lv_nearby_result, "field 'mNearbyResultListView'");
    target.mSwipyRefreshLayout = finder.castView(finder.<View>findRequiredView(source, R.id.swipyrefreshlayout, "field 'mSwipyRefreshLayout'"), R.id.swipyrefreshlayout, "field 'mSwipyRefreshLayout'");
    target.tvTitle = finder.castView(finder.<View>findRequiredView(source, R.id.tv_activity_title, "field 'tvTitle'"), R.id.tv_activity_title, "field 'tvTitle'");
    target.mLoadProgressLayout = finder.castView(finder.<View>findRequiredView(source, R.id.progress_layout, "field 'mLoadProgressLayout'"), R.id.progress_layout, "field 'mLoadProgressLayout'");
    target.tv_empty_des = finder.castView(finder.<View>findRequiredView(source, R.id.tv_empty_des, "field 'tv_empty_des'"), R.id.tv_empty_des, "field 'tv_empty_des'");
    // btn_empty is looked up once and used both for its field and for its click listener, so the
    // description names both uses for the error message if the view is absent.
    view = finder.findRequiredView(source, R.id.btn_empty, "field 'btn_empty' and method 'clickBtnEmpty'");
    target.btn_empty = finder.castView(view, R.id.btn_empty, "field 'btn_empty'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.clickBtnEmpty(clicked);
      }
    });
    // ll_back and btnTryAgain are only wired to methods and are never stored in fields, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.goBack(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btnTryAgain, "method 'tryAgain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.tryAgain(clicked);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mNearbyResultListView = null;
    target.mSwipyRefreshLayout = null;
    target.tvTitle = null;
    target.mLoadProgressLayout = null;
    target.tv_empty_des = null;
    target.btn_empty = null;
  }
}
