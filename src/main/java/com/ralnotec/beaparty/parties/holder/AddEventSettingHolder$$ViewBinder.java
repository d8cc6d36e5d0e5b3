/*
 * Connects AddEventSettingHolder's thirteen view fields to the views of its inflated layout, and
 * releases them again. bind is reached through the holder's ButterKnife.bind call, and unbind sets
 * every one of those fields back to null. No listeners are attached here, so the holder wires its
 * own clicks after binding.
 */
package com.ralnotec.beaparty.parties.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.ralnotec.beaparty.R;

// Generated code from Butter Knife. Do not modify!
public class AddEventSettingHolder$$ViewBinder<T extends AddEventSettingHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is filled by the same two steps. findRequiredView looks the id up under source and
   * fails, with the quoted field name in its message, when the layout lacks it. castView then
   * casts the found view to the field's declared type, such as ImageView or RadioGroup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each value only lives until the next castView.
    View view;
    // The three toggles come in icon and button pairs, iv_ then ib_, bound here in that order; the
    // holder keeps each pair in the same selected state.
    view = finder.findRequiredView(source, R.id.iv_event_can_see_apply_form, "field 'iv_event_can_see_apply_form'");
    target.iv_event_can_see_apply_form = finder.castView(view, R.id.iv_event_can_see_apply_form, "field 'iv_event_can_see_apply_form'");
    view = finder.findRequiredView(source, R.id.ib_event_can_see_apply_form, "field 'ib_event_can_see_apply_form'");
    target.ib_event_can_see_apply_form = finder.castView(view, R.id.ib_event_can_see_apply_form, "field 'ib_event_can_see_apply_form'");
    view = finder.findRequiredView(source, R.id.iv_can_see_sign_in_form, "field 'iv_can_see_sign_in_form'");
    target.iv_can_see_sign_in_form = finder.castView(view, R.id.iv_can_see_sign_in_form, "field 'iv_can_see_sign_in_form'");
    view = finder.findRequiredView(source, R.id.ib_can_see_sign_in_form, "field 'ib_can_see_sign_in_form'");
    target.ib_can_see_sign_in_form = finder.castView(view, R.id.ib_can_see_sign_in_form, "field 'ib_can_see_sign_in_form'");
    view = finder.findRequiredView(source, R.id.iv_can_handwork_sign_in, "field 'iv_can_handwork_sign_in'");
    target.iv_can_handwork_sign_in = finder.castView(view, R.id.iv_can_handwork_sign_in, "field 'iv_can_handwork_sign_in'");
    view = finder.findRequiredView(source, R.id.ib_can_handwork_sign_in, "field 'ib_can_handwork_sign_in'");
    target.ib_can_handwork_sign_in = finder.castView(view, R.id.ib_can_handwork_sign_in, "field 'ib_can_handwork_sign_in'");
    // The two radio groups are cast to RadioGroup so the holder can register one shared
    // checked-change callback on both.
    view = finder.findRequiredView(source, R.id.rg_found_chat_room, "field 'rg_found_chat_room'");
    target.rg_found_chat_room = finder.castView(view, R.id.rg_found_chat_room, "field 'rg_found_chat_room'");
    view = finder.findRequiredView(source, R.id.rg_event_open, "field 'rg_event_open'");
    target.rg_event_open = finder.castView(view, R.id.rg_event_open, "field 'rg_event_open'");
    view = finder.findRequiredView(source, R.id.tv_add_beacons_num, "field 'tv_add_beacons_num'");
    target.tv_add_beacons_num = finder.castView(view, R.id.tv_add_beacons_num, "field 'tv_add_beacons_num'");
    // ll_add_beacons is the tappable row that asks for beacon devices; ll_can_handwork_sign_in,
    // bound last, is the row the holder shows or hides by beacon count.
    view = finder.findRequiredView(source, R.id.ll_add_beacons, "field 'll_add_beacons'");
    target.ll_add_beacons = finder.castView(view, R.id.ll_add_beacons, "field 'll_add_beacons'");
    view = finder.findRequiredView(source, R.id.ib_open_advanced_setting, "field 'ib_open_advanced_setting'");
    target.ib_open_advanced_setting = finder.castView(view, R.id.ib_open_advanced_setting, "field 'ib_open_advanced_setting'");
    view = finder.findRequiredView(source, R.id.ll_advanced_setting_content, "field 'll_advanced_setting_content'");
    target.ll_advanced_setting_content = finder.castView(view, R.id.ll_advanced_setting_content, "field 'll_advanced_setting_content'");
    view = finder.findRequiredView(source, R.id.ll_can_handwork_sign_in, "field 'll_can_handwork_sign_in'");
    target.ll_can_handwork_sign_in = finder.castView(view, R.id.ll_can_handwork_sign_in, "field 'll_can_handwork_sign_in'");
  }

  /**
   * Clears the same thirteen fields bind set, so the holder stops holding its views; listeners the
   * holder set on those views stay on the views.
   */
  @Override public void unbind(T target) {
    target.iv_event_can_see_apply_form = null;
    target.ib_event_can_see_apply_form = null;
    target.iv_can_see_sign_in_form = null;
    target.ib_can_see_sign_in_form = null;
    target.iv_can_handwork_sign_in = null;
    target.ib_can_handwork_sign_in = null;
    target.rg_found_chat_room = null;
    target.rg_event_open = null;
    target.tv_add_beacons_num = null;
    target.ll_add_beacons = null;
    target.ib_open_advanced_setting = null;
    target.ll_advanced_setting_content = null;
    target.ll_can_handwork_sign_in = null;
  }
}
