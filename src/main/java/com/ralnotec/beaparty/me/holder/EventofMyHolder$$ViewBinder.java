/*
 * Attaches the six views of an EventofMyHolder row to the holder's fields by id and routes image
 * taps to scaleImage. unbind nulls the same six fields. The holder's refreshUI writes all of them,
 * so bind must run first.
 */
package com.ralnotec.beaparty.me.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class EventofMyHolder$$ViewBinder<T extends EventofMyHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_event_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.tv_event_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.tv_event_start_time, "field 'mTime'");
        target.mTime = finder.castView(view, R.id.tv_event_start_time, "field 'mTime'");
        // Status badge and category badge; refreshUI sets both text and background on these two
        // views.
        view = finder.findRequiredView(source, R.id.tv_event_state, "field 'tv_event_state'");
        target.tv_event_state = finder.castView(view, R.id.tv_event_state, "field 'tv_event_state'");
        view = finder.findRequiredView(source, R.id.tv_event_category, "field 'tv_event_category'");
        target.tv_event_category = finder.castView(view, R.id.tv_event_category, "field 'tv_event_category'");
        view = finder.findRequiredView(source, R.id.tv_action_name, "field 'mActionName'");
        target.mActionName = finder.castView(view, R.id.tv_action_name, "field 'mActionName'");
        // One lookup serves both the field and the click handler, so the description names both,
        // and a missing id fails for both at once.
        view = finder.findRequiredView(source, R.id.iv_event_icon, "field 'mEventImage' and method 'scaleImage'");
        target.mEventImage = finder.castView(view, R.id.iv_event_icon, "field 'mEventImage'");
        // Debounced so quick repeat taps do not each open the image viewer.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.scaleImage(v);
            }
        });
    }

    /**
     * This list must mirror bind; a field that is bound but not cleared would keep a reference to
     * the row's view.
     */
    @Override
    public void unbind(T target) {
        target.mTitle = null;
        target.mTime = null;
        target.tv_event_state = null;
        target.tv_event_category = null;
        target.mActionName = null;
        target.mEventImage = null;
    }
}
