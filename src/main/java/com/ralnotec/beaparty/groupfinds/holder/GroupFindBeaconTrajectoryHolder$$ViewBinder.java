/*
 * Attaches a GroupFindBeaconTrajectoryHolder to its layout: bind finds the required tv_trajectory
 * view in source and sends its clicks to moveTrajectory. unbind is empty because no view field is
 * stored.
 */
package com.ralnotec.beaparty.groupfinds.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class GroupFindBeaconTrajectoryHolder$$ViewBinder<T extends GroupFindBeaconTrajectoryHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_trajectory, "method 'moveTrajectory'");
        // Debounced, so a second tap before the first is handled is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View clicked
            ) {
                target.moveTrajectory(clicked);
            }
        });
    }

    @Override public void unbind(T target) {
    }
}
