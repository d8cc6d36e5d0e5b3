/*
 * Butter Knife binder for the Baidu reports activity. bind looks up each required view by id in
 * the given source, casts it and stores it in the matching target field. It then hooks the back
 * and retry views to the target's onClick and tryAgain. unbind later clears the four view fields.
 * Any id missing from the layout makes findRequiredView fail, so the layout must contain all six
 * ids.
 */
package com.ralnotec.beaparty.groupfinds.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.view.LoadProgressLayout;

public class BaiduGroupFindReportsActivity$$ViewBinder<T extends com.ralnotec.beaparty.groupfinds.ui.BaiduGroupFindReportsActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text names the field only for the error message raised when the id is absent.
        view = finder.findRequiredView(source, R.id.mv, "field 'mMapView'");
        target.mMapView = (MapView) finder.castView(view, R.id.mv, "field 'mMapView'");
        view = finder.findRequiredView(source, R.id.tv_empty_des, "field 'tv_empty_des'");
        target.tv_empty_des = (TextView) finder.castView(view, R.id.tv_empty_des, "field 'tv_empty_des'");
        view = finder.findRequiredView(source, R.id.btn_empty, "field 'btn_empty'");
        target.btn_empty = (TextView) finder.castView(view, R.id.btn_empty, "field 'btn_empty'");
        view = finder.findRequiredView(source, R.id.progress_layout, "field 'mLoadProgressLayout'");
        target.mLoadProgressLayout = (LoadProgressLayout) finder.castView(view, R.id.progress_layout, "field 'mLoadProgressLayout'");
        view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        // This listener is debounced, so a second tap that arrives before the first click is
        // handled is dropped and finish is not called twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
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
     * Only the fields are cleared here; the click listeners set in bind stay on the views.
     */
    @Override public void unbind(T target) {
        target.mMapView = null;
        target.tv_empty_des = null;
        target.btn_empty = null;
        target.mLoadProgressLayout = null;
    }
}
