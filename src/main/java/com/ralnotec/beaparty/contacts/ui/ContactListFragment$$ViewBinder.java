/*
 * ButterKnife binder that fills titleBar and lvContacts of a ContactListFragment from
 * R.id.title_bar and R.id.lv_contacts, and sets both to null on unbind. findRequiredView throws if
 * an id is missing from the view, and the quoted field name goes into that error.
 */
package com.ralnotec.beaparty.contacts.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

public class ContactListFragment$$ViewBinder<T extends ContactListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.lv_contacts, "field 'lvContacts'");
    target.lvContacts = finder.castView(view, R.id.lv_contacts, "field 'lvContacts'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the view references keeps the fragment from holding views after unbinding.
    target.titleBar = null;
    target.lvContacts = null;
  }
}
