/*
 * ButterKnife binder for the room list screen: bind looks up the title TextView and the room
 * ListView by id and fails through findRequiredView if either is missing. It also routes clicks on
 * the back layout to goBack through a debouncing listener. unbind clears the two view fields but
 * leaves the click listener on the view.
 */
package com.ralnotec.beaparty.nearfieldchats.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class NearFieldRoomActitivty$$ViewBinder<T extends NearFieldRoomActitivty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tv_tilte'");
    target.tv_tilte = (TextView) finder.castView(view, R.id.tv_activity_title, "field 'tv_tilte'");
    view = finder.findRequiredView(source, R.id.lv_near_field_room, "field 'listNearFieldRoom'");
    target.listNearFieldRoom = (ListView) finder.castView(view, R.id.lv_near_field_room, "field 'listNearFieldRoom'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goBack(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_tilte = null;
    target.listNearFieldRoom = null;
  }
}
