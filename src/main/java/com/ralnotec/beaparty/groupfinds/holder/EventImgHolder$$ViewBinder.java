/*
 * Attaches an EventImgHolder to its layout through ButterKnife: bind finds the required img_pic
 * view in source, casts it and stores it in convertView, and unbind clears that field.
 */
package com.ralnotec.beaparty.groupfinds.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

public class EventImgHolder$$ViewBinder<T extends EventImgHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView throws when img_pic is missing from source, and the quoted text names
        // the field in that error.
        view = finder.findRequiredView(source, R.id.img_pic, "field 'convertView'");
        target.convertView = finder.castView(view, R.id.img_pic, "field 'convertView'");
    }

    @Override public void unbind(T target) {
        target.convertView = null;
    }
}
