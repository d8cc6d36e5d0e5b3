/*
 * Binds seven view fields of EventApplyDetailsActivity: title, attendee list, swipe-refresh
 * container, total count, notice text, sign-up button and details panel. The sign-up view is
 * stored as tvEventApply and also gets a click listener, so a single lookup serves both. The back
 * area only gets a listener. Both listeners call the activity's onClick, which switches on the
 * view id. Every lookup is required, so any missing id fails during bind.
 */
package com.ralnotec.beaparty.beaprty.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralnotec.beaparty.R;

public class EventApplyDetailsActivity$$ViewBinder<T extends EventApplyDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tv_tilte'");
    target.tv_tilte = finder.castView(view, R.id.tv_activity_title, "field 'tv_tilte'");
    view = finder.findRequiredView(source, R.id.registerdetails_list, "field 'regDetailslist'");
    target.regDetailslist = finder.castView(view, R.id.registerdetails_list, "field 'regDetailslist'");
    view = finder.findRequiredView(source, R.id.registerdetailswipyrefreshlayout, "field 'mSwipyRefreshLayout'");
    target.mSwipyRefreshLayout = finder.castView(view, R.id.registerdetailswipyrefreshlayout, "field 'mSwipyRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tv_registerNum, "field 'tv_registerNum'");
    target.tv_registerNum = finder.castView(view, R.id.tv_registerNum, "field 'tv_registerNum'");
    view = finder.findRequiredView(source, R.id.tv_applydetails_notice, "field 'tv_applyDetails'");
    target.tv_applyDetails = finder.castView(view, R.id.tv_applydetails_notice, "field 'tv_applyDetails'");
    // The description names both uses, so a failed lookup reports the field and the method
    // together.
    view = finder.findRequiredView(source, R.id.tv_registion, "field 'tvEventApply' and method 'onClick'");
    target.tvEventApply = finder.castView(view, R.id.tv_registion, "field 'tvEventApply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_addDetails, "field 'll_appDetails'");
    target.ll_appDetails = finder.castView(view, R.id.ll_addDetails, "field 'll_appDetails'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_tilte = null;
    target.regDetailslist = null;
    target.mSwipyRefreshLayout = null;
    target.tv_registerNum = null;
    target.tv_applyDetails = null;
    target.tvEventApply = null;
    target.ll_appDetails = null;
  }
}
