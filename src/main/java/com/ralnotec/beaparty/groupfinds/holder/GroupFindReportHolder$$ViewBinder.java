/*
 * Links a GroupFindReportHolder to its layout. bind finds each of four views by id in source,
 * casts it to its field's type and stores it, failing with the field's name if a view is missing
 * or of the wrong type. unbind sets the same four fields back to null.
 */
package com.ralnotec.beaparty.groupfinds.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

public class GroupFindReportHolder$$ViewBinder<T extends GroupFindReportHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.avatar_img, "field 'avatar_img'");
        target.avatar_img = finder.castView(view, R.id.avatar_img, "field 'avatar_img'");
        // Unlike the publisher layout, the nickname view here has the id tv_nick_name.
        view = finder.findRequiredView(source, R.id.tv_nick_name, "field 'tv_nick_name'");
        target.tv_nick_name = finder.castView(view, R.id.tv_nick_name, "field 'tv_nick_name'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
        target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
        view = finder.findRequiredView(source, R.id.tv_location, "field 'tv_location'");
        target.tv_location = finder.castView(view, R.id.tv_location, "field 'tv_location'");
    }

    @Override
    public void unbind(T target) {
        target.avatar_img = null;
        target.tv_nick_name = null;
        target.tv_time = null;
        target.tv_location = null;
    }
}
