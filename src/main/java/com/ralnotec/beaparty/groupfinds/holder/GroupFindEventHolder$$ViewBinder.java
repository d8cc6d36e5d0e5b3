/*
 * Binds the eight view fields of an event list row holder to the views with matching ids in a
 * source, and clears them again. bind looks up each id through the ButterKnife finder and casts
 * the result to the field's widget type. unbind nulls exactly the fields that bind sets, so the
 * two methods must be kept in step when a field is added or removed.
 */
package com.ralnotec.beaparty.groupfinds.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

public class GroupFindEventHolder$$ViewBinder<T extends GroupFindEventHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails instead of returning null when the id is absent, and the quoted
        // field name is the text it reports in that failure; castView then checks that the found
        // view really is the expected widget type.
        target.civ_avatar = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.civ_avatar, "field 'civ_avatar'"), R.id.civ_avatar, "field 'civ_avatar'");
        target.iv_img = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_img, "field 'iv_img'"), R.id.iv_img, "field 'iv_img'");
        target.tv_nick_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_nick_name, "field 'tv_nick_name'"), R.id.tv_nick_name, "field 'tv_nick_name'");
        target.tv_browse = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_browse, "field 'tv_browse'"), R.id.tv_browse, "field 'tv_browse'");
        target.tv_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
        target.tv_lose_time = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_lose_time, "field 'tv_lose_time'"), R.id.tv_lose_time, "field 'tv_lose_time'");
        target.tv_location = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_location, "field 'tv_location'"), R.id.tv_location, "field 'tv_location'");
        target.tv_load_fail = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_load_fail, "field 'tv_load_fail'"), R.id.tv_load_fail, "field 'tv_load_fail'");
    }

    @Override
    public void unbind(T target) {
        // Dropping these references stops the holder from keeping the row's view tree alive after
        // unbinding.
        target.civ_avatar = null;
        target.iv_img = null;
        target.tv_nick_name = null;
        target.tv_browse = null;
        target.tv_title = null;
        target.tv_lose_time = null;
        target.tv_location = null;
        target.tv_load_fail = null;
    }
}
