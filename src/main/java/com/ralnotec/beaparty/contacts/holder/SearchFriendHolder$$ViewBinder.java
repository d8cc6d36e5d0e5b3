package com.ralnotec.beaparty.contacts.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

/**
 * Binds the avatar and nickname views by ID; a missing ID makes findRequiredView fail with the
 * quoted field name.
 */
public class SearchFriendHolder$$ViewBinder<T extends SearchFriendHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIconImageView'");
        target.mIconImageView = finder.castView(view, R.id.iv_icon, "field 'mIconImageView'");
        view = finder.findRequiredView(source, R.id.tv_nickname, "field 'mNicknameTextView'");
        target.mNicknameTextView = finder.castView(view, R.id.tv_nickname, "field 'mNicknameTextView'");
    }

    /**
     * Clears both view references so the holder drops the row's views.
     */
    @Override
    public void unbind(T target) {
        target.mIconImageView = null;
        target.mNicknameTextView = null;
    }
}
