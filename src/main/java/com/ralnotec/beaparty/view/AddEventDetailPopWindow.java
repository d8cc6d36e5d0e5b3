/*
 * Shows a drop-down action menu for one group-find entry and reports the chosen action through
 * AddEventDetailPopWindowListener. The constructor inflates and scales the layout and binds the
 * eight row fields and the click handler. showPopupWindow sets each row's visibility from the
 * bean's state, attendance, favorite flag and creator, then opens the popup below an anchor. A row
 * click closes the popup first and then calls the one listener method matching the row id. Calling
 * showPopupWindow while the popup is already open simply closes it.
 */
package com.ralnotec.beaparty.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindBean;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.utils.UIUtils;
import com.zhy.autolayout.utils.AutoUtils;

public class AddEventDetailPopWindow extends PopupWindow {

    /**
     * Must be set before any row is clicked, because showMenuList calls it without a null check.
     */
    public AddEventDetailPopWindowListener listener;

    @Bind(R.id.ll_jump_group_chat)
    LinearLayout ll_jump_group_chat;

    @Bind(R.id.ll_share)
    LinearLayout ll_share;

    @Bind(R.id.ll_cancel_registration)
    LinearLayout ll_cancel_registration;

    @Bind(R.id.ll_finded)
    LinearLayout ll_finded;

    @Bind(R.id.ll_over)
    LinearLayout ll_over;

    @Bind(R.id.ll_delete)
    LinearLayout ll_delete;

    @Bind(R.id.ll_favorite)
    LinearLayout ll_favorite;

    @Bind(R.id.ll_cancel_favorite)
    LinearLayout ll_cancel_favorite;

    public AddEventDetailPopWindow(Activity context, AddEventDetailPopWindowListener popWindowListener) {
        this.listener = popWindowListener;
        // The layout is inflated with no parent because the PopupWindow supplies the container.
        // AutoUtils.auto rescales its dimensions before the layout becomes the content view.
        View inflate = View.inflate(context, R.layout.add_event_popup_dialog, null);
        AutoUtils.auto(inflate);
        setContentView(inflate);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A background drawable, even an empty ColorDrawable, is needed for outside touches to
        // dismiss the window on many Android versions.
        setBackgroundDrawable(new ColorDrawable());
        setAnimationStyle(R.style.AnimationPreview);
        // Binding runs last. The row fields stay null until it completes, so showPopupWindow is
        // only usable on a fully constructed instance.
        ButterKnife.bind(this, inflate);
    }

    @OnClick({R.id.ll_favorite,R.id.ll_cancel_favorite,R.id.ll_cancel_registration, R.id.ll_finded, R.id.ll_over, R.id.ll_delete, R.id.ll_share, R.id.ll_jump_group_chat})
    public void showMenuList(View view) {
        // The popup is dismissed before dispatch. Listener code that opens another screen or
        // dialog therefore starts with this menu already closed.
        dismiss();
        // An id not listed here makes no call. The @OnClick list registers exactly the eight ids
        // handled below.
        switch (view.getId()) {
            case R.id.ll_jump_group_chat:
                listener.GroupFindGroupChat();
                break;
            case R.id.ll_share:
                listener.GroupFindShare();
                break;
            case R.id.ll_cancel_registration:
                listener.GroupFindCancelRegistration();
                break;
            case R.id.ll_finded:
                listener.GroupFindfinded();
                break;
            case R.id.ll_over:
                listener.GroupFindOver();
                break;
            case R.id.ll_delete:
                listener.GroupFindDelete();
                break;
            case R.id.ll_cancel_favorite:
                listener.GroupFindCancelFavorite();
                break;
            case R.id.ll_favorite:
                listener.GroupFindFavorite();
                break;
        }
    }

    /**
     * Returns without showing anything when beanData is null. When the popup is already open, the
     * call closes it instead of refreshing the rows.
     */
    public void showPopupWindow(View view, GroupFindBean beanData,User user) {
        if (beanData == null) {
            return;
        }

        if (!isShowing()) {
            // In state 0, the first three rows depend on whether the user is an attendee, and the
            // next three on whether the user is the creator.
            if (beanData.group_find_state == 0){
                if (beanData.is_attendee == 0){
                    // 显示分享
                    ll_jump_group_chat.setVisibility(View.GONE);
                    ll_share.setVisibility(View.VISIBLE);
                    ll_cancel_registration.setVisibility(View.GONE);
                }else {
                    // 显示组聊天 分享  取消报名
                    ll_jump_group_chat.setVisibility(View.VISIBLE);
                    ll_share.setVisibility(View.VISIBLE);
                    ll_cancel_registration.setVisibility(View.VISIBLE);
                }

                // 组队创建者是不是当前用户，是则显示 找到 结束 删除，不是则都隐藏
                if (beanData.creator_id.equals(UserDao.getInstance().getUser().getId())){
                    ll_finded.setVisibility(View.VISIBLE);
                    ll_over.setVisibility(View.VISIBLE);
                    ll_delete.setVisibility(View.VISIBLE);
                }else {
                    ll_finded.setVisibility(View.GONE);
                    ll_over.setVisibility(View.GONE);
                    ll_delete.setVisibility(View.GONE);
                }
            }
            else if (beanData.group_find_state == 2){
                // 取消报名 设置成隐藏
                ll_jump_group_chat.setVisibility(View.GONE);
                ll_share.setVisibility(View.VISIBLE);
                ll_cancel_registration.setVisibility(View.GONE);

                ll_finded.setVisibility(View.GONE);
                ll_over.setVisibility(View.GONE);
                if (beanData.creator_id.equals(UserDao.getInstance().getUser().getId())){
                    ll_delete.setVisibility(View.VISIBLE);
                }else {
                    ll_delete.setVisibility(View.GONE);
                }
            }
            else if (beanData.group_find_state == 3){
                //分享
                ll_jump_group_chat.setVisibility(View.GONE);
                ll_share.setVisibility(View.VISIBLE);
                ll_cancel_registration.setVisibility(View.GONE);

                ll_finded.setVisibility(View.GONE);
                ll_over.setVisibility(View.GONE);
                if (beanData.creator_id.equals(UserDao.getInstance().getUser().getId())){
                    ll_delete.setVisibility(View.VISIBLE);
                }else {
                    ll_delete.setVisibility(View.GONE);
                }
            }
            // 跳转组队不显示
            ll_jump_group_chat.setVisibility(View.GONE);


            // Only the value 1 counts as favorited, so exactly one of the two favorite rows is
            // visible.
            if (beanData.is_favorite==1 ){
                ll_cancel_favorite.setVisibility(View.VISIBLE);
                ll_favorite.setVisibility(View.GONE);
            }else{
                ll_favorite.setVisibility(View.VISIBLE);
                ll_cancel_favorite.setVisibility(View.GONE);
            }

            // 当前用户是创建者 不能取消报名
            if (user.getId().equals(beanData.creator_id)){
                ll_cancel_registration.setVisibility(View.GONE);
            }
            // The negative y offset lifts the popup 9 dip so it overlaps the anchor. For example,
            // at density 2.0 that is about 18 px, assuming dip2px scales by screen density.
            showAsDropDown(view, 0, -UIUtils.dip2px(9));
        } else {
            dismiss();
        }
    }

    /**
     * Declares one callback per menu row. Each callback is called only after the popup has been
     * dismissed.
     */
    public interface AddEventDetailPopWindowListener{
        void GroupFindGroupChat();
        void GroupFindShare();
        void GroupFindCancelRegistration();
        void GroupFindfinded();
        void GroupFindOver();
        void GroupFindDelete();

        void GroupFindFavorite();
        void GroupFindCancelFavorite();
    }
}
