/*
 * Attaches a GroupFindBeaconNoticeHolder to its layout: bind finds the required
 * tv_beacon_notice_set view in source and sends its clicks to beaconNotice. unbind is empty since
 * no view field is kept.
 */
package com.ralnotec.beaparty.groupfinds.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class GroupFindBeaconNoticeHolder$$ViewBinder<T extends GroupFindBeaconNoticeHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_beacon_notice_set, "method 'beaconNotice'");
        // Debounced, so a quick second tap is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View clicked
            ) {
                target.beaconNotice(clicked);
            }
        });
    }

    @Override public void unbind(T target) {
    }
}
