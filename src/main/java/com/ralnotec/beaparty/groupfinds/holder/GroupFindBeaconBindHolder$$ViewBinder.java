/*
 * Attaches a GroupFindBeaconBindHolder to its layout: bind finds the required tv_bind view in
 * source and sends its clicks to bindBeacon. unbind has nothing to clear because no view field is
 * stored.
 */
package com.ralnotec.beaparty.groupfinds.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class GroupFindBeaconBindHolder$$ViewBinder<T extends GroupFindBeaconBindHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_bind, "method 'bindBeacon'");
        // The debouncing listener ignores further clicks until it re-enables itself on a later
        // main-thread pass.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View clicked
            ) {
                target.bindBeacon(clicked);
            }
        });
    }

    @Override public void unbind(T target) {
    }
}
