/*
 * Binds the holder's hvjoiner field to the HorizontalListView with id hv_aval_img, failing if that
 * view is absent, and sets the field back to null in unbind.
 */
package com.ralnotec.beaparty.groupfinds.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.view.HorizontalListView;

public class GroupFindJoinerHolder$$ViewBinder<T extends GroupFindJoinerHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.hvjoiner = (HorizontalListView) finder.castView((View) finder.findRequiredView(source, R.id.hv_aval_img, "field 'hvjoiner'"), R.id.hv_aval_img, "field 'hvjoiner'");
    }

    @Override
    public void unbind(T target) {
        target.hvjoiner = null;
    }
}
