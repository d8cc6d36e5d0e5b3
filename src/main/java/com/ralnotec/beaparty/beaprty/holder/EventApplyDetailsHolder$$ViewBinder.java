/*
 * Binds the attendee row's views into an EventApplyDetailsHolder through ButterKnife. bind looks
 * up each required view by id, casts it to the field's type and assigns it, and unbind clears the
 * same five fields.
 */
package com.ralnotec.beaparty.beaprty.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

public class EventApplyDetailsHolder$$ViewBinder<T extends com.ralnotec.beaparty.beaprty.holder.EventApplyDetailsHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from the source, naming the field in its
        // message, so a layout lacking any of these ids cannot bind.
        view = finder.findRequiredView(source, R.id.avatar_img, "field 'avatar_img'");
        target.avatar_img = finder.castView(view, R.id.avatar_img, "field 'avatar_img'");
        view = finder.findRequiredView(source, R.id.tv_nick_name, "field 'tv_nick_name'");
        target.tv_nick_name = finder.castView(view, R.id.tv_nick_name, "field 'tv_nick_name'");
        // The tv_register_tel id fills the tv_telPhone field, so error messages name a field that
        // differs from the id.
        view = finder.findRequiredView(source, R.id.tv_register_tel, "field 'tv_telPhone'");
        target.tv_telPhone = finder.castView(view, R.id.tv_register_tel, "field 'tv_telPhone'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
        target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
        view = finder.findRequiredView(source, R.id.rel_tel, "field 'rel_tel'");
        target.rel_tel = finder.castView(view, R.id.rel_tel, "field 'rel_tel'");
    }

    @Override
    public void unbind(T target) {
        target.avatar_img = null;
        target.tv_nick_name = null;
        target.tv_telPhone = null;
        target.tv_time = null;
        target.rel_tel = null;
    }
}
