/*
 * Shows the detail page for one event and forwards the user's actions to an EventInfoController.
 * onCreate places each section holder's root view inside its frame container, then queues a load
 * of the event id taken from the intent. The controller reports back through the
 * EventInfoControllerListener methods (setDatas, signSucceed, deleteEventSucceed, and others).
 * Those methods show or hide sections according to the EventBean's party_state, is_attended,
 * is_sign, classify_id and its start and end times in epoch seconds. Holder callbacks and the
 * click handlers are thin pass-throughs to the controller, so all network and navigation work
 * happens there.
 */
package com.ralnotec.beaparty.parties.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.parties.controllers.EventInfoController;
import com.ralnotec.beaparty.parties.domains.EventBean;
import com.ralnotec.beaparty.parties.holder.EventApplyInfoHolder;
import com.ralnotec.beaparty.parties.holder.EventBeaconInfoHolder;
import com.ralnotec.beaparty.parties.holder.EventCommentInfoHolder;
import com.ralnotec.beaparty.parties.holder.EventInfoHolder;
import com.ralnotec.beaparty.parties.holder.EventJumpGroupChatHolder;
import com.ralnotec.beaparty.parties.holder.EventPicturesHolder;
import com.ralnotec.beaparty.parties.holder.EventSignInfoHolder;
import com.ralnotec.beaparty.utils.UIUtils;

public class OrdinaryEventInfoActivity extends BaseEventInfoActivity implements EventInfoController.EventInfoControllerListener {

    @Bind(R.id.fl_event_pictures)
    FrameLayout fl_event_pictures;

    @Bind(R.id.fl_event_info)
    FrameLayout fl_event_info;

    @Bind(R.id.fl_event_centre_click)
    FrameLayout fl_event_centre_click;

    @Bind(R.id.fl_event_apply_info)
    FrameLayout fl_event_apply_info;

    @Bind(R.id.fl_event_comment_info)
    FrameLayout fl_event_comment_info;

    @Bind(R.id.fl_event_beacon_info)
    FrameLayout fl_event_beacon_info;

    @Bind(R.id.ll_btn)
    LinearLayout ll_btn;

    @Bind(R.id.tv_event_apply_num)
    TextView tv_event_apply_num;

    @Bind(R.id.tv_event_comment_num)
    TextView tv_event_comment_num;

    @Bind(R.id.tv_event_apply_cancel)
    TextView tv_event_apply_cancel;

    @Bind(R.id.tv_event_start_sign)
    TextView tv_event_start_sign;

    @Bind(R.id.tv_event_is_sign)
    TextView tv_event_is_sign;

    @Bind(R.id.tb_delete_event)
    ImageButton tb_delete_event;

    @Bind(R.id.ll_event_content)
    LinearLayout ll_event_content;

    @Bind(R.id.rl_event_deleted)
    RelativeLayout rl_event_deleted;

    @Bind(R.id.fl_event_sign_info)
    FrameLayout fl_event_sign_info;

    @Bind(R.id.fl_event_jump_group_chat)
    FrameLayout fl_event_jump_group_chat;

    /**
     * This is the id read from the intent extra "eventId". If it is missing or empty, no load is
     * ever started.
     */
    private String eventId;

    /**
     * This is the logged-in user, read once in initView. setDatas compares its id with the event's
     * creator_id to decide whether the delete button may appear.
     */
    private User mUser;

    private EventPicturesHolder mEventPicturesHolder;
    private EventInfoHolder mEventInfoHolder;
    private EventApplyInfoHolder mEventApplyInfoHolder;
    private EventCommentInfoHolder mEventCommentInfoHolder;
    private EventBeaconInfoHolder mEventBeaconInfoHolder;
    private EventSignInfoHolder mEventSignInfoHolder;
    private EventJumpGroupChatHolder mEventJumpGroupChatHolder;

    /**
     * The controller is created in initView and used by every click and callback, so any handler
     * that fires before initView would hit a null controller.
     */
    public EventInfoController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView reads the bound view fields, so by the time super.onCreate returns it must have
        // set the layout given by getContentViewId and bound the views.
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The controller is released before super.onDestroy, and only if initView got far enough
        // to create it.
        if (controller != null) {
            controller.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_event_info;
    }

    private void initData() {
        eventId = this.getIntent().getStringExtra("eventId");
        if (!TextUtils.isEmpty(eventId)) {
            // Posting the load queues it on the UI thread, so it runs after onCreate has finished
            // and every holder has been attached.
            fl_event_centre_click.post(new Runnable() {
                @Override
                public void run() {
                    controller.load(eventId);
                }
            });
        }
    }

    private void initView() {
        mUser = UserDao.getInstance().getUser();

        // The activity is passed twice, once as the context and once as the listener that receives
        // the load results.
        controller = new EventInfoController(this, this);

        mEventPicturesHolder = new EventPicturesHolder(fl_event_pictures);
        fl_event_pictures.addView(mEventPicturesHolder.getRootView());

        mEventInfoHolder = new EventInfoHolder(fl_event_info, this);
        fl_event_info.addView(mEventInfoHolder.getRootView());

        mEventApplyInfoHolder = new EventApplyInfoHolder(fl_event_apply_info, this);
        fl_event_apply_info.addView(mEventApplyInfoHolder.getRootView());
        mEventApplyInfoHolder.setApplyInfoHolderListener(this);

        mEventCommentInfoHolder = new EventCommentInfoHolder(fl_event_comment_info);
        fl_event_comment_info.addView(mEventCommentInfoHolder.getRootView());
        mEventCommentInfoHolder.setEventCommentInfoHolderListener(this);

        mEventBeaconInfoHolder = new EventBeaconInfoHolder(fl_event_beacon_info);
        fl_event_beacon_info.addView(mEventBeaconInfoHolder.getRootView());
        mEventBeaconInfoHolder.setEventBeaconInfoHolderListener(this);

        mEventSignInfoHolder = new EventSignInfoHolder(fl_event_sign_info);
        fl_event_sign_info.addView(mEventSignInfoHolder.getRootView());
        mEventSignInfoHolder.setEventBeaconSignHolderListener(this);

        mEventJumpGroupChatHolder = new EventJumpGroupChatHolder(fl_event_jump_group_chat);
        fl_event_jump_group_chat.addView(mEventJumpGroupChatHolder.getRootView());
        mEventJumpGroupChatHolder.setEventJumpGroupChatListener(this);

        // The action bar stays hidden until refreshButton receives data. If the load never
        // arrives, the user sees no sign-up, cancel or sign-in buttons.
        ll_btn.setVisibility(View.GONE);
    }

    @OnClick(R.id.ll_back)
    public void back(View view) {
        this.finish();
    }

    @OnClick(R.id.fl_event_comment)
    public void eventComment(View view) {
        controller.eventComment();
    }

    @OnClick(R.id.fl_event_centre_click)
    public void eventClickCentreButton(View view) {
        controller.eventClickCentreButton();
    }

    @OnClick(R.id.tb_delete_event)
    public void deleteEvent(View view) {
        controller.deleteEvent();
    }

    @OnClick(R.id.fl_event_share)
    public void eventShare(View view) {
        controller.showShareButton();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("requestCode：" + requestCode + "     resultCode：" + resultCode);
        controller.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void applyChangeResult(EventBean data) {
        setDatas(data);
    }

    /**
     * Chooses which action label to show inside the centre button. Times are compared in seconds,
     * since currentTimeMillis is divided by 1000. An is_attended value other than 0 or 1 matches
     * no case, so the visibilities from the previous call remain.
     */
    public void refreshButton(EventBean data) {
        // A party_state of 1 means the event is cancelled. The page switches to the deleted
        // placeholder and no buttons are set up.
        if (data.party_state == 1) {    //该活动被取消；
            deleteEventSucceed();
            return;
        }
        ll_btn.setVisibility(View.VISIBLE);
        LogUtils.d("data----->" + data.is_attended);
        tv_event_comment_num.setText(UIUtils.getString(R.string.comment));
        switch (data.is_attended) {
            case 0://未报名
                tv_event_apply_num.setVisibility(View.VISIBLE);
                tv_event_apply_num.setText(UIUtils.getString(R.string.sign_up));
                tv_event_apply_cancel.setVisibility(View.GONE);
                tv_event_start_sign.setVisibility(View.GONE);
                tv_event_is_sign.setVisibility(View.GONE);
                break;
            case 1://已报名
                tv_event_apply_num.setVisibility(View.GONE);
                // Example: with now = 1000 and start_time = 1500, the user is still before the
                // sign-in window, so only the cancel label shows. With now = 1600 and end_time =
                // 2000, the second branch runs instead. Once now ≥ end_time, neither branch
                // changes anything and the labels keep their earlier state.
                if (System.currentTimeMillis() / 1000 < data.start_time) { //未到签到时间
                    tv_event_apply_cancel.setVisibility(View.VISIBLE);
                    tv_event_start_sign.setVisibility(View.GONE);
                    tv_event_is_sign.setVisibility(View.GONE);
                    break;
                }
                if (System.currentTimeMillis() / 1000 < data.end_time) { //在签到时间内
                    tv_event_apply_cancel.setVisibility(View.GONE);
                    if (data.is_sign == 1) {
                        tv_event_start_sign.setVisibility(View.GONE);
                        fl_event_centre_click.setBackgroundColor(getResources().getColor(R.color.color_bealinks_light_blue));
                        tv_event_is_sign.setVisibility(View.VISIBLE);
                    } else {
                        tv_event_start_sign.setVisibility(View.VISIBLE);
                        tv_event_is_sign.setVisibility(View.GONE);
                    }

                }
                break;
        }
    }

    /**
     * Steps later in this method override earlier ones, so the order matters. The centre button's
     * visibility is set in three places, and the final party_state check always has the last word.
     */
    @Override
    public void setDatas(EventBean data) {
        // A null bean means the event could not be found. The content is replaced by the deleted
        // placeholder and the method returns before any holder is touched.
        if (data == null) {
            rl_event_deleted.setVisibility(View.VISIBLE);
            ll_event_content.setVisibility(View.GONE);
            tb_delete_event.setVisibility(View.GONE);
            return;
        } else {
            rl_event_deleted.setVisibility(View.GONE);
            ll_event_content.setVisibility(View.VISIBLE);
        }
        fl_event_centre_click.setBackgroundColor(getResources().getColor(R.color.color_bealinks_light_blue));//背景色改变
        refreshButton(data);

        // Requires a non-null creator_id and a loaded mUser. The button is shown only to the
        // creator, and only while party_state is 0. Later steps can still hide it.
        if (data.creator_id.equals(mUser.getId()) && data.party_state == 0) {//只有自己的活动才能删除
            tb_delete_event.setVisibility(View.VISIBLE);
        } else {
            tb_delete_event.setVisibility(View.GONE);
        }

        // Sections with no images, attendees or comments are hidden, and their holders get no data
        // at all in that case.
        if (data.images == null || data.images.size() == 0) {
            fl_event_pictures.setVisibility(View.GONE);
        } else {
            fl_event_pictures.setVisibility(View.VISIBLE);
            mEventPicturesHolder.setData(data);
        }
        mEventInfoHolder.setData(data);
        mEventBeaconInfoHolder.setData(data);

        if (data.attendees == null || data.attendees.size() == 0) {
            fl_event_apply_info.setVisibility(View.GONE);
        } else {
            fl_event_apply_info.setVisibility(View.VISIBLE);
            LogUtils.d("data-->" + data.attendees.size());
            mEventApplyInfoHolder.setData(data);
        }
        if (data.comments == null || data.comments.size() == 0) {
            fl_event_comment_info.setVisibility(View.GONE);
        } else {
            fl_event_comment_info.setVisibility(View.VISIBLE);
            mEventCommentInfoHolder.setData(data);
        }

        // Once the event has started, the delete button is hidden unless classify_id is 7. The
        // beacon section is shown only for classify_id 7. Before the start time, the beacon
        // section keeps whatever visibility it already had.
        if (System.currentTimeMillis() / 1000 >= data.start_time) { //活动已开始
            if (data.classify_id != 7) {
                tb_delete_event.setVisibility(View.GONE);
            }
            fl_event_centre_click.setVisibility(View.VISIBLE);
            if (7 == data.classify_id) {
                fl_event_beacon_info.setVisibility(View.VISIBLE);
            } else {
                fl_event_beacon_info.setVisibility(View.GONE);
            }
        }
        // Example: if end_time has passed, party_state is 0 and is_sign is 1, the centre button
        // stays visible with the signed label. If is_sign is 0, the button is hidden.
        if (System.currentTimeMillis() / 1000 >= data.end_time || data.party_state == 2) { //活动结束或签到截至
            if (data.is_sign == 0) {
                fl_event_centre_click.setVisibility(View.GONE);
            } else {
                fl_event_centre_click.setVisibility(View.VISIBLE);
                fl_event_centre_click.setBackgroundColor(getResources().getColor(R.color.color_bealinks_light_blue));
                tv_event_is_sign.setVisibility(View.VISIBLE);
            }
        }
        mEventSignInfoHolder.setData(data);
        mEventJumpGroupChatHolder.setData(data);
        // For classify_id 7, the beacon section is hidden again from users who have not signed up,
        // even though the start-time block above may have just shown it.
        if (data.is_attended == 0 && data.classify_id == 7) {
            fl_event_beacon_info.setVisibility(View.GONE);
        }
        // Both ended (party_state 2) and cancelled (party_state 1) events lose the centre button,
        // whatever the earlier steps decided.
        if (data.party_state == 2 || data.party_state == 1) {
            fl_event_centre_click.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFavoriteChangeClick() {
        controller.onFavoriteChangeClick();
    }

    @Override
    public void onClickLocation() {
        controller.onClickLocation();
    }

    @Override
    public void favoriteChangeSucceed(EventBean data) {
        // A favourite change refreshes only the info section, not the whole page.
        mEventInfoHolder.setData(data);
    }

    @Override
    public void deleteEventSucceed() {
        // Each view is null-checked, so a call that arrives while a view field is null still
        // updates the views that are present.
        if (null != rl_event_deleted) {
            rl_event_deleted.setVisibility(View.VISIBLE);
        }
        if (null != ll_event_content) {
            ll_event_content.setVisibility(View.GONE);
        }
        if (null != tb_delete_event) {
            tb_delete_event.setVisibility(View.GONE);
        }
    }

    @Override
    public void signSucceed(EventBean data) {
        // A successful sign-in updates only the action labels. The other sections keep the data
        // from the last setDatas call.
        refreshButton(data);
    }

    @Override
    public void updateStateSucceed(EventBean data) {
        this.setDatas(data);
    }

    @Override
    public void moreComment() {
        controller.eventMoreComment();
    }

    @Override
    public void signInBeacon() {
        controller.signBeacons();
    }

    @Override
    public void moreApply() {
        controller.eventMoreApply();
    }

    @Override
    public void signInfos() {
        controller.signInfos();
    }

    @Override
    public void jumpGroupChat() {
        controller.jumpGroupChat();
    }

}
