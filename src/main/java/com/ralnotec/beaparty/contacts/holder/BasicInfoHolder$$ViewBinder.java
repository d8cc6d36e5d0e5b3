package com.ralnotec.beaparty.contacts.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

/**
 * Looks up each view by ID in the row and assigns it to its field; a missing ID makes
 * findRequiredView fail with the quoted field name.
 */
public class BasicInfoHolder$$ViewBinder<T extends BasicInfoHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_actionName, "field 'tv_actionName'");
        target.tv_actionName = finder.castView(view, R.id.tv_actionName, "field 'tv_actionName'");
        view = finder.findRequiredView(source, R.id.tv_actionConditions, "field 'tv_actionCondions'");
        target.tv_actionCondions = finder.castView(view, R.id.tv_actionConditions, "field 'tv_actionCondions'");
        view = finder.findRequiredView(source, R.id.tv_actionResponse, "field 'tv_actionResponse'");
        target.tv_actionResponse = finder.castView(view, R.id.tv_actionResponse, "field 'tv_actionResponse'");
        view = finder.findRequiredView(source, R.id.ib_action_selected, "field 'ib_open_close'");
        target.ib_open_close = finder.castView(view, R.id.ib_action_selected, "field 'ib_open_close'");
        view = finder.findRequiredView(source, R.id.ll_btn, "field 'll_btn'");
        target.ll_btn = finder.castView(view, R.id.ll_btn, "field 'll_btn'");
    }

    /**
     * Clears every view reference so the holder no longer keeps the row's views.
     */
    @Override
    public void unbind(T target) {
        target.tv_actionName = null;
        target.tv_actionCondions = null;
        target.tv_actionResponse = null;
        target.ib_open_close = null;
        target.ll_btn = null;
    }
}
