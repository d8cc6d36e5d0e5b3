/*
 * Links an ItemSearchUserHolder to its layout by finding avatar_img and nick_name_tv in source and
 * storing them, cast, in mAvatarImgView and nick_name_tv. A missing or mistyped view raises an
 * error naming the field. unbind nulls both fields again.
 */
package com.ralnotec.beaparty.groupfinds.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

public class ItemSearchUserHolder$$ViewBinder<T extends ItemSearchUserHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.avatar_img, "field 'mAvatarImgView'");
        target.mAvatarImgView = finder.castView(view, R.id.avatar_img, "field 'mAvatarImgView'");
        view = finder.findRequiredView(source, R.id.nick_name_tv, "field 'nick_name_tv'");
        target.nick_name_tv = finder.castView(view, R.id.nick_name_tv, "field 'nick_name_tv'");
    }

    @Override public void unbind(T target) {
        target.mAvatarImgView = null;
        target.nick_name_tv = null;
    }
}
