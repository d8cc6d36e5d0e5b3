package com.ralnotec.beaparty.contacts.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

/**
 * Binds the three badge fields and sends taps on four row IDs to onButtonClick.
 */
public class MsgHeaderHolder$$ViewBinder<T extends MsgHeaderHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_new_friends_num, "field 'tv_new_friends_num'");
        target.tv_new_friends_num = finder.castView(view, R.id.tv_new_friends_num, "field 'tv_new_friends_num'");
        view = finder.findRequiredView(source, R.id.tv_event_num, "field 'tv_event_num'");
        target.tv_event_num = finder.castView(view, R.id.tv_event_num, "field 'tv_event_num'");
        view = finder.findRequiredView(source, R.id.tv_near_field_room_num, "field 'tv_near_field_room_num'");
        target.tv_near_field_room_num = finder.castView(view, R.id.tv_near_field_room_num, "field 'tv_near_field_room_num'");
        view = finder.findRequiredView(source, R.id.rl_new_friends_msg, "method 'onButtonClick'");
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap calls onButtonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onButtonClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_event_msg, "method 'onButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onButtonClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_near_field_room_msg, "method 'onButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onButtonClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.near_fidle_item, "method 'onButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onButtonClick(clickedView);
            }
        });
    }

    /**
     * Only the badge fields are cleared; the click listeners set in bind stay on their views.
     */
    @Override
    public void unbind(T target) {
        target.tv_new_friends_num = null;
        target.tv_event_num = null;
        target.tv_near_field_room_num = null;
    }
}
