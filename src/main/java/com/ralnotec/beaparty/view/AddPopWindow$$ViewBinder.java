/*
 * Attaches click handling to the six text rows of the add menu popup. Each row is looked up with
 * findRequiredView, so a missing id fails binding. Each row forwards the clicked view to
 * showMenuList through a DebouncingOnClickListener. No view is stored on the target, which is why
 * unbind has nothing to clear.
 */
package com.ralnotec.beaparty.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class AddPopWindow$$ViewBinder<T extends com.ralnotec.beaparty.view.AddPopWindow> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The string names only the method, because no field receives this view; it appears in the
        // error message if the id is missing.
        view = finder.findRequiredView(source, R.id.tv_add_friend, "method 'showMenuList'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.showMenuList(p0);
            }
        });
        // Every row shares one handler, and showMenuList tells them apart by view id.
        view = finder.findRequiredView(source, R.id.tv_add_decive, "method 'showMenuList'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.showMenuList(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_add_event, "method 'showMenuList'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.showMenuList(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_add_general_group_chat, "method 'showMenuList'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.showMenuList(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_add_near_group_chat, "method 'showMenuList'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.showMenuList(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_global_search, "method 'showMenuList'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.showMenuList(p0);
            }
        });
    }

    /**
     * This is empty because bind assigns no fields on the target.
     */
    @Override public void unbind(T target) {
    }
}
