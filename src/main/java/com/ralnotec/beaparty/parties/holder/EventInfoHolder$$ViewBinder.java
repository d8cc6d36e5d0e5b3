/*
 * Wires an EventInfoHolder to its event header layout. Nine views are found and stored in fields:
 * title, favorite label, creator, location, ended badge, start time, remaining-time text,
 * description block and description text. Two views get debounced click listeners: the location
 * text calls clickLocation and the favorite container calls favoriteChange. unbind nulls the nine
 * fields and leaves the listeners on the views.
 */
package com.ralnotec.beaparty.parties.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class EventInfoHolder$$ViewBinder<T extends EventInfoHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_event_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_event_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_is_favorite, "field 'tv_is_favorite'");
    target.tv_is_favorite = finder.castView(view, R.id.tv_is_favorite, "field 'tv_is_favorite'");
    view = finder.findRequiredView(source, R.id.tv_event_creator_name, "field 'mCreatorName'");
    target.mCreatorName = finder.castView(view, R.id.tv_event_creator_name, "field 'mCreatorName'");
    // This lookup serves both the mLocationName field and the clickLocation listener, so its
    // message names both uses.
    view = finder.findRequiredView(source, R.id.tv_event_location_name, "field 'mLocationName' and method 'clickLocation'");
    target.mLocationName = finder.castView(view, R.id.tv_event_location_name, "field 'mLocationName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickLocation(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_event_is_over, "field 'iv_event_is_over'");
    target.iv_event_is_over = finder.castView(view, R.id.iv_event_is_over, "field 'iv_event_is_over'");
    view = finder.findRequiredView(source, R.id.tv_event_start_time, "field 'mStartTime'");
    target.mStartTime = finder.castView(view, R.id.tv_event_start_time, "field 'mStartTime'");
    view = finder.findRequiredView(source, R.id.tv_event_desc_time, "field 'mDescTime'");
    target.mDescTime = finder.castView(view, R.id.tv_event_desc_time, "field 'mDescTime'");
    view = finder.findRequiredView(source, R.id.ll_event_description, "field 'll_event_description'");
    target.ll_event_description = finder.castView(view, R.id.ll_event_description, "field 'll_event_description'");
    view = finder.findRequiredView(source, R.id.tv_event_description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.tv_event_description, "field 'mDescription'");
    // The favorite container is looked up only for its listener and is never stored, so it has no
    // field and unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_is_favorite, "method 'favoriteChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.favoriteChange(p0);
      }
    });
  }

  /**
   * Setting the fields to null releases the holder's references to the header views once it is
   * unbound.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.tv_is_favorite = null;
    target.mCreatorName = null;
    target.mLocationName = null;
    target.iv_event_is_over = null;
    target.mStartTime = null;
    target.mDescTime = null;
    target.ll_event_description = null;
    target.mDescription = null;
  }
}
