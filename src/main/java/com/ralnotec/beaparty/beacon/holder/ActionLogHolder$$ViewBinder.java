/*
 * Looks up the six text views of an action-log row by resource id, stores each in the matching
 * ActionLogHolder field, and clears the same fields on unbind. The holder's refreshUI writes to
 * these fields, so bind has to run first; until then they are null.
 */
package com.ralnotec.beaparty.beacon.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

public class ActionLogHolder$$ViewBinder<T extends ActionLogHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required: findRequiredView throws with the given field description if the id is
   * not in the source layout, and castView converts the view to the field's declared TextView
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_uuid, "field 'tv_uuid'");
    target.tv_uuid = finder.castView(view, R.id.tv_uuid, "field 'tv_uuid'");
    view = finder.findRequiredView(source, R.id.tv_major, "field 'tv_major'");
    target.tv_major = finder.castView(view, R.id.tv_major, "field 'tv_major'");
    view = finder.findRequiredView(source, R.id.tv_minor, "field 'tv_minor'");
    target.tv_minor = finder.castView(view, R.id.tv_minor, "field 'tv_minor'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
  }

  /**
   * Nulls every field that bind assigned, so the holder keeps no references to the released views.
   */
  @Override public void unbind(T target) {
    target.tv_uuid = null;
    target.tv_major = null;
    target.tv_minor = null;
    target.tv_time = null;
    target.tv_title = null;
    target.tv_content = null;
  }
}
