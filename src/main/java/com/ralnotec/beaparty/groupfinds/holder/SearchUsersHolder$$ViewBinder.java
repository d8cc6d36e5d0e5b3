/*
 * Connects a SearchUsersHolder to its layout by filling the list and the "more" text fields, and
 * routing taps on that text to the holder's onClickBtn.
 */
package com.ralnotec.beaparty.groupfinds.holder;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class SearchUsersHolder$$ViewBinder<T extends SearchUsersHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The tv_load_more view both fills a field and gets a DebouncingOnClickListener. That listener
   * drops repeated taps that arrive in quick succession, then forwards to onClickBtn.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listitem, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listitem, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_load_more, "field 'tv_load_more' and method 'onClickBtn'");
    target.tv_load_more = finder.castView(view, R.id.tv_load_more, "field 'tv_load_more'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onClickBtn(clickedView);
      }
    });
  }

  /**
   * Only the two fields are cleared. The click listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.tv_load_more = null;
  }
}
