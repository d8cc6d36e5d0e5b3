/*
 * Looks up the picture pager and the indicator row in the inflated item view by id, casts each to
 * its widget type and stores it in the holder's fields; unbind sets both fields back to null.
 * findRequiredView fails when an id is absent, and the description text passed with it names the
 * field.
 */
package com.ralnotec.beaparty.parties.holder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.view.TouchedViewPager;

public class EventPicturesHolder$$ViewBinder<T extends com.ralnotec.beaparty.parties.holder.EventPicturesHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_home_picture_pager, "field 'mPager'");
    target.mPager = (TouchedViewPager) finder.castView(view, R.id.item_home_picture_pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.item_event_picture_container_indicator, "field 'mPointContainer'");
    target.mPointContainer = (LinearLayout) finder.castView(view, R.id.item_event_picture_container_indicator, "field 'mPointContainer'");
  }

  @Override public void unbind(T target) {
    target.mPager = null;
    target.mPointContainer = null;
  }
}
