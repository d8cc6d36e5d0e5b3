/*
 * Binds PhoneCallActivity's views. bind resolves the title, the action title and the phone input
 * by id into target's fields. It then attaches debouncing click listeners that route the back
 * container to goBack, the add-contact icon to addContacts and the confirm button to onClick. A
 * missing id makes the lookup fail with the quoted field or method name. unbind clears only the
 * three view fields.
 */
package com.ralnotec.beaparty.beacon.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class PhoneCallActivity$$ViewBinder<T extends PhoneCallActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tv_tilte'");
    target.tv_tilte = finder.castView(view, R.id.tv_activity_title, "field 'tv_tilte'");
    view = finder.findRequiredView(source, R.id.tv_action_title, "field 'tv_action_title'");
    target.tv_action_title = finder.castView(view, R.id.tv_action_title, "field 'tv_action_title'");
    view = finder.findRequiredView(source, R.id.et_contacts, "field 'mContacts'");
    target.mContacts = finder.castView(view, R.id.et_contacts, "field 'mContacts'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goBack(p0);
      }
    });
    // Each listener is attached before the shared view variable is reassigned by the next lookup.
    view = finder.findRequiredView(source, R.id.iv_add_contacts, "method 'addContacts'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addContacts(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_tilte = null;
    target.tv_action_title = null;
    target.mContacts = null;
  }
}
