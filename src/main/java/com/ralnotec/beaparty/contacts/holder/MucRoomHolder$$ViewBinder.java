package com.ralnotec.beaparty.contacts.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

/**
 * Binds the single name field by ID; unbind clears it so the holder drops the view.
 */
public class MucRoomHolder$$ViewBinder<T extends MucRoomHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
    }

    @Override
    public void unbind(T target) {
        target.name = null;
    }
}
