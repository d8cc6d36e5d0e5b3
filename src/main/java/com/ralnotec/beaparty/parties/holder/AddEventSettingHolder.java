/*
 * Builds an event settings panel and keeps it in step with an EventBean. initView inflates the
 * layout, binds the view fields, and registers the holder as click and checked-change listener.
 * refreshUI then copies the bean's 0/1 flags into the selected state of each button and icon pair,
 * and shows how many beacons are attached. User taps flip that state and report the new value
 * through OnDataChangeListener; the holder writes nothing back into the bean, so the listener owns
 * the data.
 */
package com.ralnotec.beaparty.parties.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.apkfuns.logutils.LogUtils;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.base.BaseHolder;
import com.ralnotec.beaparty.parties.domains.EventBean;
import com.ralnotec.beaparty.utils.UIUtils;

public class AddEventSettingHolder extends BaseHolder<EventBean> implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    @Bind(R.id.iv_event_can_see_apply_form)
    ImageView iv_event_can_see_apply_form;
    @Bind(R.id.ib_event_can_see_apply_form)
    ImageButton ib_event_can_see_apply_form;
    @Bind(R.id.iv_can_see_sign_in_form)
    ImageView iv_can_see_sign_in_form;
    @Bind(R.id.ib_can_see_sign_in_form)
    ImageButton ib_can_see_sign_in_form;
    @Bind(R.id.iv_can_handwork_sign_in)
    ImageView iv_can_handwork_sign_in;
    @Bind(R.id.ib_can_handwork_sign_in)
    ImageButton ib_can_handwork_sign_in;
    @Bind(R.id.rg_found_chat_room)
    RadioGroup rg_found_chat_room;
    @Bind(R.id.rg_event_open)
    RadioGroup rg_event_open;
    @Bind(R.id.tv_add_beacons_num)
    TextView tv_add_beacons_num;
    @Bind(R.id.ll_add_beacons)
    LinearLayout ll_add_beacons;
    @Bind(R.id.ib_open_advanced_setting)
    ImageButton ib_open_advanced_setting;
    @Bind(R.id.ll_advanced_setting_content)
    LinearLayout ll_advanced_setting_content;
    @Bind(R.id.ll_can_handwork_sign_in)
    LinearLayout ll_can_handwork_sign_in;

    private BaseActivity mActivity;
    /**
     * Receives every user change; onClick and onCheckedChanged call it without a null check, so
     * the constructor needs a non-null listener.
     */
    private OnDataChangeListener listener;

    public AddEventSettingHolder(BaseActivity activity, OnDataChangeListener listener) {
        this.mActivity = activity;
        this.listener = listener;
    }

    @Override
    protected View initView(ViewGroup parent) {
        // Inflates without a parent and binds the fields before initOnClickListener runs, since
        // every field is null until ButterKnife.bind returns.
        View view = View.inflate(UIUtils.getContext(), R.layout.item_add_event_setting, null);
        ButterKnife.bind(this, view);
        initOnClickListener();
        return view;
    }

    /**
     * Only the three toggle buttons, the beacon row and the advanced button get click listeners;
     * the iv_ icons just mirror their button, and both radio groups share onCheckedChanged.
     */
    private void initOnClickListener() {
        ib_event_can_see_apply_form.setOnClickListener(this);
        ib_can_see_sign_in_form.setOnClickListener(this);
        ib_can_handwork_sign_in.setOnClickListener(this);
        rg_found_chat_room.setOnCheckedChangeListener(this);
        rg_event_open.setOnCheckedChangeListener(this);
        ll_add_beacons.setOnClickListener(this);
        ib_open_advanced_setting.setOnClickListener(this);
    }

    @Override
    protected void refreshUI(EventBean data) {
        // A null bean leaves every view as it was.
        if (data == null) {
            return;
        }

        /*** 进来会根据是否点击了高级选项显示高级选项 */
        if (ib_open_advanced_setting.isSelected()) {
            // Panel visibility follows the advanced button's own selected state, not the bean, so
            // a refresh keeps the panel open or closed as the user left it.
            ll_advanced_setting_content.setVisibility(View.VISIBLE);
        } else {
            ll_advanced_setting_content.setVisibility(View.GONE);
        }

        // Each flag maps 1 to selected and any other value, such as 0, to unselected, on both
        // button and icon; for a new bean all three default to 1 and start selected.
        if (data.is_attendee_info_public == 1) {
            ib_event_can_see_apply_form.setSelected(true);
            iv_event_can_see_apply_form.setSelected(true);
        } else {
            ib_event_can_see_apply_form.setSelected(false);
            iv_event_can_see_apply_form.setSelected(false);
        }

        if (data.is_signin_info_public == 1) {
            ib_can_see_sign_in_form.setSelected(true);
            iv_can_see_sign_in_form.setSelected(true);
        } else {
            ib_can_see_sign_in_form.setSelected(false);
            iv_can_see_sign_in_form.setSelected(false);
        }

        if (data.is_signin_manually == 1) {
            ib_can_handwork_sign_in.setSelected(true);
            iv_can_handwork_sign_in.setSelected(true);
        } else {
            ib_can_handwork_sign_in.setSelected(false);
            iv_can_handwork_sign_in.setSelected(false);
        }
        /*** 添加签到的设备 */
        if (data.beacons != null && data.beacons.size() > 0) {
            // The manual sign-in row shows only while at least one beacon is attached. The text is
            // the have_bean_add string, the count and the one_device string, so three beacons put
            // 3 between those two strings.
            ll_can_handwork_sign_in.setVisibility(View.VISIBLE);
            LogUtils.d(UIUtils.getString(R.string.have_bean_add));
            tv_add_beacons_num.setText(UIUtils.getString(R.string.have_bean_add) + data.beacons.size() + UIUtils.getString(R.string.one_device));
        } else {
            // A null or empty beacon list hides that row and clears the count text.
            ll_can_handwork_sign_in.setVisibility(View.GONE);
            tv_add_beacons_num.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        // Any other view id falls through without effect.
        switch (view.getId()) {
            case R.id.ib_open_advanced_setting:
                // The advanced button flips its own selected state first; every later step reads
                // the new value.
                ib_open_advanced_setting.setSelected(!ib_open_advanced_setting.isSelected());
                if (ib_open_advanced_setting.isSelected()) {
                    // The panel is made visible before scrollToDown is called, so the scroll can
                    // reach the newly shown content; closing it asks for no scroll.
                    ll_advanced_setting_content.setVisibility(View.VISIBLE);
                    /*** 如果当前是打开了　 高级选项的时候 需要滚动*/
                    listener.scrollToDown();
                } else {
                    ll_advanced_setting_content.setVisibility(View.GONE);
                }
                // Reported on both open and close, after the visibility change.
                listener.refreshAdvancedSettingState(ib_open_advanced_setting.isSelected());
                break;
            case R.id.ib_event_can_see_apply_form:
                // Flips the pair, then reports the button's new state: a toggle selected from flag
                // 1 reports false after one tap.
                setSelected(ib_event_can_see_apply_form, iv_event_can_see_apply_form);
                listener.refreshCanSeeApplyForm(ib_event_can_see_apply_form.isSelected());
                break;
            case R.id.ib_can_see_sign_in_form:
                setSelected(ib_can_see_sign_in_form, iv_can_see_sign_in_form);
                listener.refreshCanSeeSignInForm(ib_can_see_sign_in_form.isSelected());
                break;
            case R.id.ib_can_handwork_sign_in:
                setSelected(ib_can_handwork_sign_in, iv_can_handwork_sign_in);
                listener.refreshCanHandworkSignIn(ib_can_handwork_sign_in.isSelected());
                break;
            case R.id.ll_add_beacons:
                // Only asks the listener to add devices; the count text changes on the next
                // refreshUI.
                listener.signDevcie();
                break;
        }
    }

    /**
     * Flips each view separately rather than copying one to the other, so the pair stays matched
     * only because refreshUI sets both alike.
     */
    public void setSelected(View buttonView, View ivView) {
        buttonView.setSelected(!buttonView.isSelected());
        ivView.setSelected(!ivView.isSelected());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        // Both radio groups land here and are told apart by the checked button's id, not by group;
        // an id with no case, such as -1 when a group is cleared, is ignored.
        switch (checkId) {
            case R.id.rb_found_chat_room_true:
                listener.refreshAutoFoundChatRoom(true);
                break;
            case R.id.rb_found_chat_room_false:
                listener.refreshAutoFoundChatRoom(false);
                break;
            case R.id.rb_event_open:
                listener.refreshIsOpenEvent(true);
                break;
            case R.id.rb_event_not_open:
                listener.refreshIsOpenEvent(false);
                break;
        }
    }

    /**
     * Callbacks through which the holder hands every setting change to its owner, each with the
     * new value where there is one.
     */
    public interface OnDataChangeListener {
        /*聚会申请者是否可见*/
        void refreshCanSeeApplyForm(boolean isCan);
        /*刷新聚会签到表是否可见*/
        void refreshCanSeeSignInForm(boolean isCan);
        /*刷新手动签到是否可以*/
        void refreshCanHandworkSignIn(boolean isCan);
        /*刷新是否自动创建聊天室*/
        void refreshAutoFoundChatRoom(boolean isAuto);
        /*刷新聚会是否公开*/
        void refreshIsOpenEvent(boolean isOpen);
        /*添加签到设备*/
        void signDevcie();
        /*刷新高级选项*/
        void refreshAdvancedSettingState(boolean isOpen);
        /*滚动到底部*/
        void scrollToDown();
    }

}
