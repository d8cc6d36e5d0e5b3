/*
 * Connects AddFriendActivity's annotated fields and click handlers to the views of its layout.
 * bind looks up each view by resource id in the given source, casts it to the field's type and
 * stores it on the target. It then installs click listeners that pass the click on to the target's
 * handler methods, and unbind later clears the stored references. Because it assigns the fields
 * directly, those fields in AddFriendActivity must stay non-private and in this package.
 */
package com.ralnotec.beaparty.contacts.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class AddFriendActivity$$ViewBinder<T extends AddFriendActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted description if the id is absent, so
    // every id here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_activity_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.et_search_friend_input, "field 'mSearchFriendInputEditText'");
    target.mSearchFriendInputEditText = finder.castView(view, R.id.et_search_friend_input, "field 'mSearchFriendInputEditText'");
    // view_non is declared as a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.view_non, "field 'view_non'");
    target.view_non = view;
    // This id backs both a field and a click handler, so one lookup serves both and the
    // description names each.
    view = finder.findRequiredView(source, R.id.tv_clean_input, "field 'mCleanInputTextView' and method 'cleanInput'");
    target.mCleanInputTextView = finder.castView(view, R.id.tv_clean_input, "field 'mCleanInputTextView'");
    // Each listener is a DebouncingOnClickListener, which drops a rapid repeat click and passes
    // the clicked view to the matching handler on the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanInput(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_search_result, "field 'mSearchResultListView'");
    target.mSearchResultListView = finder.castView(view, R.id.lv_search_result, "field 'mSearchResultListView'");
    view = finder.findRequiredView(source, R.id.ll_search_item, "field 'mSearchItemLinearLayout'");
    target.mSearchItemLinearLayout = finder.castView(view, R.id.ll_search_item, "field 'mSearchItemLinearLayout'");
    view = finder.findRequiredView(source, R.id.swipyrefreshlayout, "field 'mSwipyRefreshLayout'");
    target.mSwipyRefreshLayout = finder.castView(view, R.id.swipyrefreshlayout, "field 'mSwipyRefreshLayout'");
    // From here on the ids are looked up only to attach handlers; no field keeps these views.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'goToBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToBack(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_search_start, "method 'startSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startSearch(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_scan_code, "method 'startScanCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startScanCode(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_scan_nearby_friend, "method 'startScanNearbyFriend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startScanNearbyFriend(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_scan_phone_contact, "method 'startScanPhoneContact'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startScanPhoneContact(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the seven fields are cleared; the click listeners stay attached, so any handler or
    // callback that runs after this must cope with null fields.
    target.tvTitle = null;
    target.mSearchFriendInputEditText = null;
    target.view_non = null;
    target.mCleanInputTextView = null;
    target.mSearchResultListView = null;
    target.mSearchItemLinearLayout = null;
    target.mSwipyRefreshLayout = null;
  }
}
