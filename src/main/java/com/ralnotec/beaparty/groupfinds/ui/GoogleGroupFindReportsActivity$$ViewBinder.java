/*
 * Butter Knife binder for the Google reports activity. bind finds and casts the empty-view text,
 * the empty button and the progress layout into the target. It also wires the back and retry views
 * to onClick and tryAgain through debounced listeners. There is no map view field, since the map
 * comes from a fragment. An id missing from the layout makes findRequiredView fail.
 */
package com.ralnotec.beaparty.groupfinds.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.view.LoadProgressLayout;

public class GoogleGroupFindReportsActivity$$ViewBinder<T extends com.ralnotec.beaparty.groupfinds.ui.GoogleGroupFindReportsActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_empty_des, "field 'tv_empty_des'");
        target.tv_empty_des = (TextView) finder.castView(view, R.id.tv_empty_des, "field 'tv_empty_des'");
        view = finder.findRequiredView(source, R.id.btn_empty, "field 'btn_empty'");
        target.btn_empty = (TextView) finder.castView(view, R.id.btn_empty, "field 'btn_empty'");
        view = finder.findRequiredView(source, R.id.progress_layout, "field 'mLoadProgressLayout'");
        target.mLoadProgressLayout = (LoadProgressLayout) finder.castView(view, R.id.progress_layout, "field 'mLoadProgressLayout'");
        view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // Retry forwards to tryAgain, which reloads through the activity's controller.
        view = finder.findRequiredView(source, R.id.btnTryAgain, "method 'tryAgain'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.tryAgain(p0);
                    }
                });
    }

    /**
     * This clears the three bound fields; the listeners set in bind stay attached to the views.
     */
    @Override public void unbind(T target) {
        target.tv_empty_des = null;
        target.btn_empty = null;
        target.mLoadProgressLayout = null;
    }
}
