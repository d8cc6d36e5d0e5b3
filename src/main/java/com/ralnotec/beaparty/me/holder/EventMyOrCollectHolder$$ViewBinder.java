/*
 * Looks up the four views of an EventMyOrCollectHolder row by id, casts them into the holder's
 * fields, and routes image taps to scaleImage. unbind clears the same fields so the holder no
 * longer holds the row's views. bind must run before the holder's refreshUI, which writes into
 * these fields.
 */
package com.ralnotec.beaparty.me.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class EventMyOrCollectHolder$$ViewBinder<T extends EventMyOrCollectHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the inflated item_his_event
        // layout lacks this id, so the layout ids and these lookups must change together.
        view = finder.findRequiredView(source, R.id.tv_event_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.tv_event_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.tv_event_start_time, "field 'mTime'");
        target.mTime = finder.castView(view, R.id.tv_event_start_time, "field 'mTime'");
        view = finder.findRequiredView(source, R.id.lv_event_result_icon, "field 'mResultIcon'");
        target.mResultIcon = finder.castView(view, R.id.lv_event_result_icon, "field 'mResultIcon'");
        view = finder.findRequiredView(source, R.id.iv_event_icon, "field 'mEventImage' and method 'scaleImage'");
        target.mEventImage = finder.castView(view, R.id.iv_event_icon, "field 'mEventImage'");
        // The debouncing listener drops taps that repeat in quick succession, so a double tap
        // opens the image viewer once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.scaleImage(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mTitle = null;
        target.mTime = null;
        target.mResultIcon = null;
        target.mEventImage = null;
    }
}
