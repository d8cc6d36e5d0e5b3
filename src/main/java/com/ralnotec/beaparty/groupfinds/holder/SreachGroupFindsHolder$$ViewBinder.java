/*
 * Binds the list view and the load-more text view of a group-find search holder from an inflated
 * row, and sends taps on the load-more view to the holder's onClickBtn; unbind clears both fields.
 */
package com.ralnotec.beaparty.groupfinds.holder;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class SreachGroupFindsHolder$$ViewBinder<T extends com.ralnotec.beaparty.groupfinds.holder.SreachGroupFindsHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the view lacks this id, so the bound
    // layout must contain both ids.
    view = finder.findRequiredView(source, R.id.listitem, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listitem, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_load_more, "field 'tv_load_more' and method 'onClickBtn'");
    target.tv_load_more = finder.castView(view, R.id.tv_load_more, "field 'tv_load_more'");
    // The debouncing listener drops taps that arrive in quick succession, so a burst of taps runs
    // onClickBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickBtn(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
    target.tv_load_more = null;
  }
}
