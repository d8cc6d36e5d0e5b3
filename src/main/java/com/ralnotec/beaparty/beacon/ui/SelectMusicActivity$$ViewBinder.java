/*
 * Connects the music-picker screen to its activity. The song list is stored in lv_show_music, and
 * the back and save views get debounced click handlers that call goBack and save. The two button
 * views are not kept in fields, so unbind only clears the list reference.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class SelectMusicActivity$$ViewBinder<T extends SelectMusicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_show_music, "field 'lv_show_music'");
    target.lv_show_music = finder.castView(view, R.id.lv_show_music, "field 'lv_show_music'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.stv_save, "method 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.lv_show_music = null;
  }
}
