/*
 * Binds the title, find-time and image views of a GroupofFindHolder row by id, and nulls them on
 * unbind. No click listener is attached.
 */
package com.ralnotec.beaparty.me.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

public class GroupofFindHolder$$ViewBinder<T extends GroupofFindHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_event_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.tv_event_title, "field 'mTitle'");
        // The time view here is tv_event_find_time, not tv_event_start_time, and must exist in
        // item_my_find.
        view = finder.findRequiredView(source, R.id.tv_event_find_time, "field 'mTime'");
        target.mTime = finder.castView(view, R.id.tv_event_find_time, "field 'mTime'");
        view = finder.findRequiredView(source, R.id.iv_event_icon, "field 'mEventImage'");
        target.mEventImage = finder.castView(view, R.id.iv_event_icon, "field 'mEventImage'");
    }

    @Override
    public void unbind(T target) {
        target.mTitle = null;
        target.mTime = null;
        target.mEventImage = null;
    }
}
