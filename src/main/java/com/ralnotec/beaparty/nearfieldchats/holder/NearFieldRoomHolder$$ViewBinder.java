/*
 * Finds the four views of a nearby-room row by id and stores them in the holder's fields, failing
 * with the quoted field name when a required view is missing. unbind nulls the same four fields so
 * the holder no longer refers to the row's views.
 */
package com.ralnotec.beaparty.nearfieldchats.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

public class NearFieldRoomHolder$$ViewBinder<T extends NearFieldRoomHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tv_distance'");
    // castView casts the found view to the field's declared type, TextView or ImageView.
    target.tv_distance = finder.castView(view, R.id.tv_distance, "field 'tv_distance'");
    view = finder.findRequiredView(source, R.id.tv_room_name, "field 'tv_roomName'");
    target.tv_roomName = finder.castView(view, R.id.tv_room_name, "field 'tv_roomName'");
    view = finder.findRequiredView(source, R.id.tv_last_content, "field 'tv_lastContent'");
    target.tv_lastContent = finder.castView(view, R.id.tv_last_content, "field 'tv_lastContent'");
    view = finder.findRequiredView(source, R.id.avatar_img, "field 'avImage'");
    target.avImage = finder.castView(view, R.id.avatar_img, "field 'avImage'");
  }

  @Override public void unbind(T target) {
    target.tv_distance = null;
    target.tv_roomName = null;
    target.tv_lastContent = null;
    target.avImage = null;
  }
}
