/*
 * Wires the eight menu rows of the event detail popup to their fields and to its click handler.
 * bind looks up each row by id in source, stores it in the matching LinearLayout field, and
 * attaches a DebouncingOnClickListener that passes the clicked view to showMenuList, which then
 * switches on that view's id. findRequiredView fails binding when an id is absent from the layout,
 * and the quoted string names the field and method for that error. unbind clears the same eight
 * fields.
 */
package com.ralnotec.beaparty.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class AddEventDetailPopWindow$$ViewBinder<T extends com.ralnotec.beaparty.view.AddEventDetailPopWindow> implements ButterKnife.ViewBinder<T> {
    /**
     * Each row repeats the same three steps, and the single local view is reused for all of them.
     * The cast and the listener must be applied before the next lookup overwrites it.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_jump_group_chat, "field 'll_jump_group_chat' and method 'showMenuList'");
        target.ll_jump_group_chat = (LinearLayout) finder.castView(view, R.id.ll_jump_group_chat, "field 'll_jump_group_chat'");
        // The debouncing listener ignores repeat clicks delivered before it re-enables itself. A
        // quick double tap therefore does not run showMenuList, and so the listener callback,
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.showMenuList(p0);
            }
        });
        // The row id, not the field, is what later selects listener.GroupFindShare inside
        // showMenuList.
        view = finder.findRequiredView(source, R.id.ll_share, "field 'll_share' and method 'showMenuList'");
        target.ll_share = (LinearLayout) finder.castView(view, R.id.ll_share, "field 'll_share'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.showMenuList(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_cancel_registration, "field 'll_cancel_registration' and method 'showMenuList'");
        target.ll_cancel_registration = (LinearLayout) finder.castView(view, R.id.ll_cancel_registration, "field 'll_cancel_registration'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.showMenuList(p0);
            }
        });
        // Same pattern; this row's id is routed to GroupFindfinded.
        view = finder.findRequiredView(source, R.id.ll_finded, "field 'll_finded' and method 'showMenuList'");
        target.ll_finded = (LinearLayout) finder.castView(view, R.id.ll_finded, "field 'll_finded'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.showMenuList(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_over, "field 'll_over' and method 'showMenuList'");
        target.ll_over = (LinearLayout) finder.castView(view, R.id.ll_over, "field 'll_over'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.showMenuList(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_delete, "field 'll_delete' and method 'showMenuList'");
        target.ll_delete = (LinearLayout) finder.castView(view, R.id.ll_delete, "field 'll_delete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.showMenuList(p0);
            }
        });
        // The favorite and cancel-favorite rows are bound separately, although showPopupWindow
        // keeps only one of them visible at a time.
        view = finder.findRequiredView(source, R.id.ll_favorite, "field 'll_favorite' and method 'showMenuList'");
        target.ll_favorite = (LinearLayout) finder.castView(view, R.id.ll_favorite, "field 'll_favorite'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.showMenuList(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_cancel_favorite, "field 'll_cancel_favorite' and method 'showMenuList'");
        target.ll_cancel_favorite = (LinearLayout) finder.castView(view, R.id.ll_cancel_favorite, "field 'll_cancel_favorite'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.showMenuList(p0);
            }
        });
    }

    /**
     * Only the field references are cleared. The click listeners set in bind stay on the views and
     * still reference target.
     */
    @Override public void unbind(T target) {
        target.ll_jump_group_chat = null;
        target.ll_share = null;
        target.ll_cancel_registration = null;
        target.ll_finded = null;
        target.ll_over = null;
        target.ll_delete = null;
        target.ll_favorite = null;
        target.ll_cancel_favorite = null;
    }
}
