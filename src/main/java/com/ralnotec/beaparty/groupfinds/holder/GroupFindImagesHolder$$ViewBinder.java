/*
 * Binds the holder's single image field, named convertView, to the ImageView with id img_pic,
 * failing if that view is missing, and nulls the field again in unbind.
 */
package com.ralnotec.beaparty.groupfinds.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

public class GroupFindImagesHolder$$ViewBinder<T extends GroupFindImagesHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.convertView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_pic, "field 'convertView'"), R.id.img_pic, "field 'convertView'");
    }

    @Override
    public void unbind(T target) {
        target.convertView = null;
    }
}
