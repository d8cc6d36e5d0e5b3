/*
 * Drives the detail screen for one event. It fetches the event by id, keeps it in mEventBean, and
 * pushes each change back to the screen through EventInfoControllerListener or the activity's
 * setDatas. User actions such as favoriting, applying, cancelling, signing in, deleting and
 * stopping each send one HTTP request through OkHttpUtils; on success they update the cached bean
 * or notify the listener. Most actions return early until load has delivered a bean. The host
 * activity must forward child-screen results to onActivityResult, which patches the bean, sends
 * chat invitations or reloads, while sharing goes through ShareSDK platforms or the system share
 * sheet.
 */
package com.ralnotec.beaparty.parties.controllers;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beacon.domains.BeaconForParty;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForPartyDao;
import com.ralnotec.beaparty.beacon.ui.MyDeviceActivity;
import com.ralnotec.beaparty.beaprty.domains.EventApplyDetatils;
import com.ralnotec.beaparty.beaprty.domains.EventBindBeaconBean;
import com.ralnotec.beaparty.beaprty.ui.EventApplyDetailsActivity;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.chats.ui.BaiduMapActivity;
import com.ralnotec.beaparty.chats.ui.ChatActivity;
import com.ralnotec.beaparty.chats.ui.ShowFindEventBeacon;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.constant.AppConstant;
import com.ralnotec.beaparty.contacts.ui.GroupPickContactsActivity;
import com.ralnotec.beaparty.groupfinds.controllers.EventApplyController;
import com.ralnotec.beaparty.groupfinds.domains.FavoriteBean;
import com.ralnotec.beaparty.groupfinds.domains.LocationBean;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.parties.domains.EventBean;
import com.ralnotec.beaparty.parties.domains.EventCommentDetails;
import com.ralnotec.beaparty.parties.ui.EventCommentActivity;
import com.ralnotec.beaparty.parties.ui.EventCommentDetailActivity;
import com.ralnotec.beaparty.parties.ui.EventSignInfosActivity;
import com.ralnotec.beaparty.parties.ui.OrdinaryEventInfoActivity;
import com.ralnotec.beaparty.utils.ProgressDialogUtil;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.view.ShareDialog;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.BaseRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements PlatformActionListener so that share() can register this controller as the callback
 * for whichever ShareSDK platform was picked. The three callbacks at the end only post a toast.
 */
public class EventInfoController implements PlatformActionListener {
    /**
     * Request codes passed to startActivityForResult from this controller. onActivityResult
     * switches on the same values, so they must stay distinct: 0 is the contact picker for
     * invitations, 1 the attendee list, 2 both comment screens and 3 the beacon picker.
     */
    public static final int REQUEST_ADD_INVITE_CODE = 0;
    public static final int APPLY_REQUEST_SUCCEED = 1;
    public static final int APPLY_EVENTCOMMENT = 2;
    public static final int EVENT_SIGN_BEACON = 3;

    /**
     * Host screen, used as the context for dialogs and intents, as the request tag, and as the
     * target for setDatas after an application and a beacon change.
     */
    private OrdinaryEventInfoActivity mActivity;
    /**
     * Current user, read once in the constructor; its telephone is sent when applying and its id
     * picks out the user's own entry when cancelling.
     */
    private User mUser;
    private EventInfoControllerListener listener;
    /**
     * Cached event. It stays null until the first load response arrives, and most public actions
     * return early while it is null.
     */
    private EventBean mEventBean;
    /**
     * Dialog shared by loading, favoriting, signing, deleting, stopping and cancelling; applying
     * uses the separate progressDialog below.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Kept so onActivityResult can call load again with the same id after a comment or an
     * application.
     */
    private String mEventId;
    /**
     * Held in a field so the anonymous click listeners can dismiss the same dialog they were
     * attached to.
     */
    private ShareDialog shareDialog;

    /**
     * Entry point for the screen. It stores the id, shows the wait dialog and starts the fetch; a
     * null or empty id is rejected inside startLoadData without a request.
     */
    public void load(String eventId) {
        mEventId = eventId;
        ProgressDialogUtil.show(mProgressDialog);
        startLoadData(eventId);
    }


    private void startLoadData(String eventId) {
        // With no id there is nothing to fetch, so the dialog is closed on the main thread and the
        // method returns before any request is built.
        if (TextUtils.isEmpty(eventId)) {
            UIUtils.showToastSafe("活动ID错误,请重试");
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    ProgressDialogUtil.dismiss(mProgressDialog);
                }
            });
            return;
        }
        // GET on the release URL with the id as the last path segment, tagged with the activity so
        // the request is tied to that screen.
        OkHttpUtils.get(ApiConfig.PARTY_RELEASE_URL + "/" + eventId)
                .tag(mActivity)
                .execute(new JsonCallback<EventBean>(EventBean.class) {
                    @Override
                    public void onResponse(boolean isFromCache, EventBean eventBean, Request request, @Nullable Response response) {
                        // A null bean here means the JSON could not be turned into an EventBean.
                        // The toast only informs the user; execution continues below.
                        if (eventBean == null) {
                            UIUtils.showToastSafe("网络访问失败,请检查网络连接");
                        }
                        ProgressDialogUtil.dismiss(mProgressDialog);
                        // setData runs even for a null bean, so the listener receives null after
                        // the toast and mEventBean is reset to null.
                        setData(eventBean);
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // A failed load is reported through deleteEventSucceed, so the screen
                        // reacts the same way it does after the event is removed.
                        ProgressDialogUtil.dismiss(mProgressDialog);
                        listener.deleteEventSucceed();
                    }
                });
    }


    /**
     * Single place where the cached bean is replaced before it is handed to the listener; reloads
     * from onActivityResult also arrive here.
     */
    public void setData(EventBean eventsBean) {
        mEventBean = eventsBean;
        listener.setDatas(mEventBean);
    }

    /**
     * 收藏点击
     */
    public void onFavoriteChangeClick() {
        // Nothing to toggle before the event has loaded.
        if (mEventBean == null) {
            return;
        }
        ProgressDialogUtil.show(mProgressDialog);
        // is_favorite 0 means not yet favorited, so a request is added; any other value is treated
        // as favorited and cancels via favorite_id.
        if (mEventBean.is_favorite == 0) {
            UIUtils.showToastSafe("正在收藏");
            startFavorite();
        } else {
            UIUtils.showToastSafe("取消收藏");
            cancelFavorite();
        }
    }

    /**
     * Posts a FavoriteBean with category 0 and the event id as object_id. A non-empty response
     * body is taken as the new favorite id, which cancelFavorite needs later.
     */
    private void startFavorite() {
        FavoriteBean favoriteBean = new FavoriteBean();
        favoriteBean.category = 0;
        favoriteBean.object_id = mEventBean.id;
        OkHttpUtils.post(ApiConfig.BASE_API_URL + "favorites")
                .tag(this)
                .postJson(JSON.toJSONString(favoriteBean))
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String favoriteId, Request request, @Nullable Response response) {
                        // The body is the favorite id itself, so an empty body counts as failure
                        // and the toast appends whatever text came back.
                        if (!TextUtils.isEmpty(favoriteId)) {
                            mEventBean.is_favorite = 1;
                            // Stored so the next toggle can DELETE this exact favorite without
                            // reloading the event.
                            mEventBean.favorite_id = favoriteId;
                            ProgressDialogUtil.dismiss(mProgressDialog);
                            listener.favoriteChangeSucceed(mEventBean);
                        } else {
                            ProgressDialogUtil.dismiss(mProgressDialog);
                            UIUtils.showToastSafe("收藏失败,请检测网络" + favoriteId);
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Shows the shared dialog again when the request starts;
                        // onFavoriteChangeClick has already shown it once.
                        ProgressDialogUtil.show(mProgressDialog);
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        ProgressDialogUtil.dismiss(mProgressDialog);
                    }
                });
    }

    /**
     * 活动签到
     */
    public void startSign() {
        // Only reachable from the centre button once the event has started and the user is
        // attended but not yet signed.
        if (mEventBean == null) {
            return;
        }
        ProgressDialogUtil.show(mProgressDialog);
        OkHttpUtils.put(ApiConfig.PARTY_SIGNIN_URL + mEventBean.id + "/signin")
                .tag(mActivity)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // An empty body is the success signal for this call; any returned text is
                        // taken as failure.
                        if (!TextUtils.isEmpty(s)) {
                            LogUtils.d("autoSignin 网络访问失败,请重试!");
                            ProgressDialogUtil.dismiss(mProgressDialog);
                            UIUtils.showToastSafe("网络访问失败,请重试!");
                        } else {
                            // The local flag is set so the screen can switch state without a
                            // reload, and signSucceed passes the updated bean on.
                            mEventBean.is_sign = 1;
                            ProgressDialogUtil.dismiss(mProgressDialog);
                            listener.signSucceed(mEventBean);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        ProgressDialogUtil.dismiss(mProgressDialog);
                    }
                });
    }

    /**
     * Deletes by favorite_id, which comes either from the loaded event or from a prior
     * startFavorite in this session.
     */
    private void cancelFavorite() {
        if (mEventBean == null) {
            return;
        }
        OkHttpUtils.delete(ApiConfig.GROUP_FIND_FAVOURITE + mEventBean.favorite_id)
                .tag(mActivity)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        ProgressDialogUtil.show(mProgressDialog);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // As with sign-in, an empty body means success; the flag goes back to 0 so
                        // the next click posts a new favorite.
                        if (TextUtils.isEmpty(s)) {
                            mEventBean.is_favorite = 0;
                            ProgressDialogUtil.dismiss(mProgressDialog);
                            listener.favoriteChangeSucceed(mEventBean);
                        } else {
                            ProgressDialogUtil.dismiss(mProgressDialog);
                            UIUtils.showToastSafe("取消收藏失败,请检测网络" + s);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        ProgressDialogUtil.dismiss(mProgressDialog);
                    }
                });
    }

    /**
     * 活动报名
     */
    public void eventClickCentreButton() {
        // Chooses between apply, cancel and sign based on the clock in seconds. For example, with
        // now 1000, start_time 1200 and is_attended 1, the event has not started, so cancelApply
        // runs; with now 1500 and end_time 1400, nothing happens because the event is over.
        if (mEventBean == null) {
            return;
        }
        // Milliseconds are divided by 1000 so the clock is compared in seconds with start_time and
        // end_time.
        if ((System.currentTimeMillis() / 1000) < mEventBean.start_time) {//活动未开始
            if (mEventBean.is_attended == 1) {//已经报名,可以取消报名
                cancelApply();
            } else {//没有报名,可以报名
                startApply();
            }
        } else {//活动已经开始
            // end_time is inclusive: a click at exactly end_time still counts as during the event.
            if ((System.currentTimeMillis() / 1000) <= mEventBean.end_time) {//活动未结束
                if (mEventBean.is_attended == 1) {//已经报名,可以签到
                    // An attendee who has already signed in gets no action, so a repeated click
                    // sends no request.
                    if (mEventBean.is_sign == 0) {//没有签到,可以签到
                        startSign();
                    }
                } else {//没有报名,可以报名
                    // Users who did not apply beforehand can still apply while the event is
                    // running.
                    startApply();
                }
            }
        }
    }

    /**
     * Second dialog, used only by startApply; onDestroy dismisses both.
     */
    private ProgressDialog progressDialog;

    /**
     * Builds both dialogs with the same wait text and reads the current user. The listener is
     * stored before any request can call back into it.
     */
    public EventInfoController(OrdinaryEventInfoActivity activity, EventInfoControllerListener listener) {
        mActivity = activity;
        this.listener = listener;
        mProgressDialog = ProgressDialogUtil.init(mActivity, null, mActivity.getString(R.string.please_wait));
        mUser = UserDao.getInstance().getUser();
        progressDialog = ProgressDialogUtil.init(activity, null, activity.getString(R.string.please_wait));
    }

    /**
     * Posts the user's telephone as JSON. The response carries the new attendee id and any beacons
     * tied to the event, which are saved locally with the event's time window.
     */
    private void startApply() {
        Map<String, String> map = new HashMap<>();
        map.put("telephone", mUser.getTelephone());
        OkHttpUtils.post(ApiConfig.PARTY_APPLY_URL + mEventBean.id + "/attendees")
                .tag(mActivity)
                .postJson(JSON.toJSONString(map))
                .execute(new JsonCallback<EventBindBeaconBean>(EventBindBeaconBean.class) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Uses progressDialog, not mProgressDialog, so it is closed by the
                        // null-checked dismiss calls in the two callbacks below.
                        ProgressDialogUtil.show(progressDialog);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, EventBindBeaconBean bean, Request request, @Nullable Response response) {
                        if (progressDialog != null) {
                            ProgressDialogUtil.dismiss(progressDialog);
                        }
                        // A null bean means the reply could not be parsed; the user is told to
                        // retry and the cached event stays unchanged.
                        if (bean != null) {
                            List<BeaconInfo> beaconInfos = bean.beacons;
                            if (beaconInfos != null && beaconInfos.size() > 0) {
                                // Each beacon is saved as a BeaconForParty row keyed by uuid,
                                // major and minor ids and stamped with the event's start and end,
                                // using createOrUpdate so a repeated application updates existing
                                // rows.
                                for (BeaconInfo beaconInfo : beaconInfos) {
                                    BeaconForParty beaconForParty = new BeaconForParty();
                                    beaconForParty.setPartyId(mEventBean.id);
                                    beaconForParty.setStartTime(mEventBean.start_time);
                                    beaconForParty.setEndTime(mEventBean.end_time);
                                    beaconForParty.setUuid(beaconInfo.uuid);
                                    beaconForParty.setMajorId(beaconInfo.majorId);
                                    beaconForParty.setMinorId(beaconInfo.minorId);
                                    BeaconForPartyDao.getInstance().createOrUpdateData(beaconForParty);
                                }

                            }
                            // The attendee id must be kept because cancelApply builds its DELETE
                            // path from it.
                            mEventBean.attendee_id = bean.attendee_id;
                            goToOrdinaryEventInfo(mEventBean.attendee_id);
                        } else {
                            UIUtils.showToastSafe("网络连接错误，请重试");
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        if (progressDialog != null) {
                            ProgressDialogUtil.dismiss(progressDialog);
                        }
                    }
                });
    }

    /**
     * Updates the cached event as if it had been reloaded: marks the user attended, adds one to
     * the count and puts a locally built attendee entry at the front, then redraws through the
     * activity.
     */
    private void goToOrdinaryEventInfo(String attendeeId) {
        EventApplyDetatils eventApplyDetails = getEventCommentDetails(attendeeId);
        LogUtils.d("eventApplyDetails" + JSON.toJSONString(eventApplyDetails));
        mEventBean.is_attended = 1;
        mEventBean.attendee_count++;
        mEventBean.attendee_id = eventApplyDetails.attendee_id;
        // A freshly loaded event may have no attendee list, so one is created before inserting.
        if (mEventBean.attendees == null) {
            List<EventApplyDetatils> applyResultsBeen = new ArrayList<>();
            mEventBean.attendees = applyResultsBeen;
        }
        // Index 0 puts the current user first in the displayed attendee list.
        mEventBean.attendees.add(0, eventApplyDetails);
        // Calls the activity directly rather than the listener, so changes made in the listener
        // path are skipped here.
        mActivity.setDatas(mEventBean);
    }


    /**
     * Builds the attendee entry shown after applying, using the id from the server and the user's
     * profile; register_time is the current time in seconds.
     */
    private EventApplyDetatils getEventCommentDetails(String attendee_id) {
        // Id and nickname come from a fresh read of the user store, while telephone and headshot
        // come from the mUser cached at construction.
        User user = UserDao.getInstance().getUser();
        EventApplyDetatils eventApplyDetails = new EventApplyDetatils();
        eventApplyDetails.attendee_id = attendee_id;
        eventApplyDetails.user_id = user.getId();
        eventApplyDetails.user_name = user.getNickname();
        eventApplyDetails.register_time = (System.currentTimeMillis() / 1000);
        eventApplyDetails.telephone = mUser.getTelephone();
        eventApplyDetails.headshot = mUser.getHeadshot();
        return eventApplyDetails;
    }


    /**
     * 点击评论
     */
    public void eventComment() {
        if (mEventBean == null) {
            return;
        }
        // The comment screen's result comes back with APPLY_EVENTCOMMENT, which recomputes the
        // average rate and reloads.
        Intent intent = new Intent(mActivity, EventCommentActivity.class);
        intent.putExtra("eventId", mEventBean.id);
        mActivity.startActivityForResult(intent, APPLY_EVENTCOMMENT);
    }

    /**
     * 点击了更多评论
     */
    public void eventMoreComment() {
        if (mEventBean == null) {
            return;
        }
        // Shares APPLY_EVENTCOMMENT with eventComment, so a comment written from either screen is
        // handled the same way in onActivityResult.
        Intent intent = new Intent(mActivity, EventCommentDetailActivity.class);
        intent.putExtra("eventId", mEventBean.id);
        mActivity.startActivityForResult(intent, APPLY_EVENTCOMMENT);
    }

    /**
     * 点击了查看更多参与者
     */
    public void eventMoreApply() {
        if (mEventBean == null) {
            return;
        }
        // Passes attendance and the event window so the list screen can decide what the user may
        // do; a successful application there returns APPLY_REQUEST_SUCCEED.
        Intent intent = new Intent(mActivity, EventApplyDetailsActivity.class);
        intent.putExtra("eventId", mEventBean.id);
        intent.putExtra("isAttendee", mEventBean.is_attended);
        intent.putExtra("eventStartTime", mEventBean.start_time);
        intent.putExtra("eventEndTime", mEventBean.end_time);
        mActivity.startActivityForResult(intent, APPLY_REQUEST_SUCCEED);
    }


    /**
     * 点击查看签到信息
     */
    public void signBeacons() {
        if (mEventBean == null) {
            return;
        }
        // classify_id 7 selects the treasure-hunt beacon screen, which receives the whole event
        // and returns no result.
        if (7 == mEventBean.classify_id) {//寻宝活动
            Intent intent = new Intent(mActivity, ShowFindEventBeacon.class);
            intent.putExtra("eventData", mEventBean);
            mActivity.startActivity(intent);
        } else {//其他活动
            // Other events open the device screen in mode 3 with the current beacon list; the
            // chosen beacons come back with EVENT_SIGN_BEACON.
            Intent intent = new Intent(mActivity, MyDeviceActivity.class);
            intent.putExtra("eventId", mEventBean.id);
            intent.putExtra(AppConstant.MYDEVICE, 3);
            intent.putExtra(AppConstant.SIGN_BEACON, (Serializable) mEventBean.beacons);
            mActivity.startActivityForResult(intent, EVENT_SIGN_BEACON);
        }
    }

    /**
     * 移除当前活动
     */
    public void deleteEvent() {
        if (mEventBean == null) {
            return;
        }
        // DELETE on the event. An empty body counts as success and tells the listener; any other
        // body is shown to the user as the error text.
        OkHttpUtils.delete(ApiConfig.PARTY_DELETE + mEventBean.id)
                .tag(mActivity)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        ProgressDialogUtil.dismiss(mProgressDialog);
                        if (TextUtils.isEmpty(s)) {
                            listener.deleteEventSucceed();
                        } else {
                            UIUtils.showToastSafe(s);
                            ProgressDialogUtil.dismiss(mProgressDialog);
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        ProgressDialogUtil.show(mProgressDialog);
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        ProgressDialogUtil.dismiss(mProgressDialog);
                    }
                });
    }

    /**
     * 点击查看签到信息
     */
    public void signInfos() {
        if (mEventBean == null) {
            return;
        }
        // Opens the sign-in list with the event id and its classify id; no result is expected.
        Intent intent = new Intent(mActivity, EventSignInfosActivity.class);
        intent.putExtra("eventId", mEventBean.id);
        intent.putExtra("eventClassifyId", mEventBean.classify_id);

        mActivity.startActivity(intent);
    }

    /**
     * 开始导航定位
     */
    public void onClickLocation() {
        if (mEventBean == null) {
            return;
        }
        // Hands the event's coordinates and place name to the map screen for navigation.
        Intent intent = new Intent(mActivity, BaiduMapActivity.class);
        LocationBean location = mEventBean.location;
        LogUtils.d("活动地址是:" + location.latitude + " : " + location.longitude);
        intent.putExtra("latitude", location.latitude);
        intent.putExtra("longitude", location.longitude);
        intent.putExtra("address", location.name);
        mActivity.startActivity(intent);
    }

    /**
     * 跳转到活动所在的群参与直播
     */
    public void jumpGroupChat() {
        // Nothing happens unless the event has a chat room with a non-empty id.
        if (mEventBean == null) return;
        if (mEventBean.mucRoom == null) return;
        if (!TextUtils.isEmpty(mEventBean.mucRoom.id)) {//当前活动存在直播室
            // The room must also be known to the local chat client's group manager; if it is not,
            // the user is told the group was dissolved.
            if (EMClient.getInstance().groupManager().getGroup(mEventBean.mucRoom.id) == null) {
                UIUtils.showToastSafe(UIUtils.getString(R.string.group_chat_dissolution));
            } else {
                Intent intent = new Intent(UIUtils.getContext(), ChatActivity.class);
                // chatType 2 together with the room id as userId opens the group conversation, and
                // the extra beapartytype marks the entry point.
                intent.putExtra("chatType", 2);
                intent.putExtra("userId", mEventBean.mucRoom.id);
                intent.putExtra("beapartytype", "beapartytype");
                UIUtils.startActivity(intent);
            }
            return;
        }
    }

    /**
     * Dismisses both dialogs so they do not outlive the activity.
     */
    public void onDestroy() {
        // Both dialogs are dismissed because different actions use different ones.
        ProgressDialogUtil.dismiss(mProgressDialog);
        ProgressDialogUtil.dismiss(progressDialog);
    }

    /**
     * 点击改变活动状态
     */
    public void stopEvent() {
        if (mEventBean == null) {
            return;
        }
        // PUT with party_state=2 in the query string. An empty body counts as success, and the
        // same value 2 is then written into the cached bean before the listener is notified.
        OkHttpUtils.put(ApiConfig.PARTY_UPDATE_STATE + mEventBean.id + "/update_state?party_state=" + 2)
                .tag(mActivity)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        ProgressDialogUtil.dismiss(mProgressDialog);
                        // A non-empty body is only logged; the user gets no toast and the state
                        // stays unchanged.
                        if (!TextUtils.isEmpty(s)) {
                            LogUtils.d("updateStateProtocol 网络访问失败,请重试!");
                        } else {
                            mEventBean.party_state = 2;
                            listener.updateStateSucceed(mEventBean);
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        ProgressDialogUtil.show(mProgressDialog);
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        ProgressDialogUtil.dismiss(mProgressDialog);
                    }
                });
    }

    public void cancelApply() {

        // DELETE of the user's attendee record, built from the event id and the attendee_id from
        // the loaded event or from startApply.
        OkHttpUtils.delete(ApiConfig.PART_CANCEL_URL + mEventBean.id + "/attendees/" + mEventBean.attendee_id)
                .tag(mActivity)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        ProgressDialogUtil.dismiss(mProgressDialog);
                        LogUtils.d("is_attended" + mEventBean.is_attended);
                        // An empty body is the only success case; any returned text leaves the
                        // cached event unchanged and shows nothing.
                        if (TextUtils.isEmpty(s)) {//取消报名成功
                            //删除数据库
                            BeaconForPartyDao.getInstance().deleteBeaconForParty(mEventBean.id);
                            LogUtils.d("is_attended" + mEventBean.is_attended);
                            mEventBean.is_attended = 0;
                            mEventBean.attendee_count--;
                            List<EventApplyDetatils> applyResultsBeen = new ArrayList<>();
                            // Rebuilds the attendee list without every entry whose user_id matches
                            // the current user, so duplicates of the user are removed as well.
                            for (EventApplyDetatils eventApplyDetails : mEventBean.attendees) {
                                if (!eventApplyDetails.user_id.equals(mUser.getId())) {//不是自己,留下
                                    applyResultsBeen.add(eventApplyDetails);
                                }
                            }
                            mEventBean.attendees = applyResultsBeen;
                            listener.applyChangeResult(mEventBean);
                            // Local broadcast "action_contact_changed" so other screens registered
                            // in this app can refresh after leaving the event.
                            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("action_contact_changed"));

                            LogUtils.d("is_attended" + mEventBean.is_attended + " ---" + mEventBean.attendees.size());
                            UIUtils.showToastSafe(UIUtils.getString(R.string.cancel_enrollment_succeed));
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        ProgressDialogUtil.dismiss(mProgressDialog);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        ProgressDialogUtil.show(mProgressDialog);
                    }
                });

    }

    /**
     * 分享activity
     */
    public void showShareButton() {
        if (mEventBean == null) {
            return;
        }
        // Builds the share dialog each time. Item clicks map the clicked label to a platform, and
        // the cancel button just closes the dialog.
        shareDialog = new ShareDialog(mActivity);
        shareDialog.setCancelButtonOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        shareDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each item is a map whose "ItemText" value is compared with localized platform
                // labels, so the labels in the dialog must match these string resources exactly.
                HashMap<String, Object> itemAtPosition = (HashMap<String, Object>) parent.getItemAtPosition(position);
                Platform.ShareParams sp = new Platform.ShareParams();
                shareDialog.dismiss();
                Platform pt = null;
                // WeChat and Moments first check that the WeChat package is installed; if not, an
                // alert is shown and no share is attempted.
                if (itemAtPosition.get("ItemText").equals(UIUtils.getContext().getString(R.string.wechat))) {
                    boolean supportWeChat = UIUtils.isAppInstalled(mActivity, "com.tencent.mm");
                    if (supportWeChat == true) {
                        pt = ShareSDK.getPlatform(Wechat.NAME);
                        // Shared as a web page: title, description, first image if present, and
                        // the event's share URL.
                        sp.setShareType(Platform.SHARE_WEBPAGE);
                        sp.setTitle(mEventBean.title);
                        sp.setText(mEventBean.description);
                        if (mEventBean.images != null && mEventBean.images.size() > 0) {
                            if (!TextUtils.isEmpty(mEventBean.images.get(0))) {
                                sp.setImageUrl(ApiConfig.IMAGGE_DOWNLOAD_URL + mEventBean.images.get(0));
                            }
                        }
                        sp.setUrl(ApiConfig.PARTY_SHARE_URL + mEventBean.id);
                    } else {
                        checkWeXinChat();
                        return;
                    }
                } else if (itemAtPosition.get("ItemText").equals(UIUtils.getContext().getString(R.string.wechatmoments))) {
                    boolean supportWeChat = UIUtils.isAppInstalled(mActivity, "com.tencent.mm");
                    if (supportWeChat == true) {
                        pt = ShareSDK.getPlatform(WechatMoments.NAME);//微信朋友圈
                        sp.setShareType(Platform.SHARE_WEBPAGE);
                        sp.setTitle(mEventBean.title);
                        sp.setText(mEventBean.description);
                        if (mEventBean.images != null && mEventBean.images.size() > 0) {
                            if (!TextUtils.isEmpty(mEventBean.images.get(0))) {
                                sp.setImageUrl(ApiConfig.IMAGGE_DOWNLOAD_URL + mEventBean.images.get(0));
                            }
                        }
                        sp.setUrl(ApiConfig.PARTY_SHARE_URL + mEventBean.id);
                    } else {
                        checkWeXinChat();
                        return;
                    }
                } else if (itemAtPosition.get("ItemText").equals(UIUtils.getContext().getString(R.string.qq))) {
                    // QQ uses setTitleUrl for the link instead of setUrl, and falls back to the
                    // title when the description is empty.
                    pt = ShareSDK.getPlatform(QQ.NAME);//QQ
                    sp.setTitle(mEventBean.title);
                    sp.setText(TextUtils.isEmpty(mEventBean.description) ? mEventBean.title : mEventBean.description);
                    if (mEventBean.images != null && mEventBean.images.size() > 0) {
                        if (!TextUtils.isEmpty(mEventBean.images.get(0))) {
                            sp.setImageUrl(ApiConfig.IMAGGE_DOWNLOAD_URL + mEventBean.images.get(0));
                        }
                    }
                    sp.setTitleUrl(ApiConfig.PARTY_SHARE_URL + mEventBean.id);
                } else if (itemAtPosition.get("ItemText").equals(UIUtils.getContext().getString(R.string.qzone))) {
                    // QZone additionally needs a site name and a site URL, both pointing to the
                    // same event share link.
                    pt = ShareSDK.getPlatform(QZone.NAME); //QQ空间
                    sp.setTitle(mEventBean.title);
                    sp.setTitleUrl(ApiConfig.PARTY_SHARE_URL + mEventBean.id);// 标题的超链接
                    sp.setText(TextUtils.isEmpty(mEventBean.description) ? mEventBean.title : mEventBean.description);
                    if (mEventBean.images != null && mEventBean.images.size() > 0) {
                        if (!TextUtils.isEmpty(mEventBean.images.get(0))) {
                            sp.setImageUrl(ApiConfig.IMAGGE_DOWNLOAD_URL + mEventBean.images.get(0));
                        }
                    }
                    sp.setSite("必邻");
                    sp.setSiteUrl(ApiConfig.PARTY_SHARE_URL + mEventBean.id);
                } else if (itemAtPosition.get("ItemText").equals(UIUtils.getContext().getString(R.string.app_name))) {
                    // The app's own entry starts in-app invitations instead of an external share;
                    // the picked contacts return through REQUEST_ADD_INVITE_CODE.
                    startSelectInviteUser();
                    return;
                } else if (itemAtPosition.get("ItemText").equals(UIUtils.getContext().getString(R.string.group_find_joiner_more))) {
                    shareFromSystem();
                    return;
                }
                // If no label matched, pt is still null and share() does nothing.
                share(pt, sp);
            }
        });
    }

    /**
     * Fallback through the system chooser: the subject is the title and the text is the
     * description or title followed by the share link.
     */
    private void shareFromSystem() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // NEW_TASK is set on the inner intent; the chooser itself is started from the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("text/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, mEventBean.title);
        String text = TextUtils.isEmpty(mEventBean.description) ? mEventBean.title : mEventBean.description;
        text += "\n链接地址：" + ApiConfig.PARTY_SHARE_URL + mEventBean.id;
        intent.putExtra(Intent.EXTRA_TEXT, text);
        mActivity.startActivity(Intent.createChooser(intent, UIUtils.getString(R.string.share)));
    }


    /**
     * Only informs the user that WeChat is missing; both buttons just close the alert.
     */
    private void checkWeXinChat() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
        dialog.setMessage("未安装微信").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {

            }
        }).setNegativeButton("取消", null).create().show();
    }

    /**
     * 选择群邀请成员
     */
    public void startSelectInviteUser() {
        // requestAddInvite tells the picker that it is choosing invitees; the result is read in
        // onActivityResult under REQUEST_ADD_INVITE_CODE.
        Intent intent = new Intent(mActivity, GroupPickContactsActivity.class);
        intent.putExtra("requestAddInvite", true);
        mActivity.startActivityForResult(intent, REQUEST_ADD_INVITE_CODE);
    }


    /**
     * Registers this controller for the platform's callbacks before sharing; does nothing when no
     * platform was chosen.
     */
    private void share(Platform pt, Platform.ShareParams sp) {
        if (pt != null && sp != null) {
            pt.setPlatformActionListener(this);
            pt.SSOSetting(false);
            pt.share(sp);
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Toasts are posted through the UIUtils handler so they run on that handler's thread
        // whatever thread the SDK calls back on.
        UIUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                UIUtils.showToastSafe("分享成功");
            }
        });
    }

    @Override
    public void onError(Platform platform, int i, final Throwable throwable) {
        UIUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                UIUtils.showToastSafe("分享失败");
                LogUtils.d("分享失败" + throwable.getMessage());
            }
        });
    }

    @Override
    public void onCancel(Platform platform, int i) {
        UIUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                UIUtils.showToastSafe("分享取消");
            }
        });
    }

    /**
     * Only RESULT_OK results are handled. Each branch patches the cached event from the returned
     * extras, and the apply and comment branches then reload it from the server, so those local
     * edits last only until the reload replaces the bean.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == mActivity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADD_INVITE_CODE:
                    List<String> inviteUser;
                    // The picker returns the chosen member ids as a String array under
                    // "newmembers"; they are stored on the event and each one is sent an
                    // invitation.
                    String[] group_members = (String[]) intent.getSerializableExtra("newmembers");
                    inviteUser = Arrays.asList(group_members);
                    mEventBean.inviteUser = inviteUser;
                    startReleaseResult();
                    break;
                case APPLY_REQUEST_SUCCEED://报名成功,修改报名状态
                    // Same local update as goToOrdinaryEventInfo, but using the attendee entry
                    // that the list screen returned.
                    EventApplyDetatils eventApplyDetails = (EventApplyDetatils) intent.getSerializableExtra(EventApplyController.EVENTAPPLYDETAILS);
                    LogUtils.d("eventApplyDetails" + JSON.toJSONString(eventApplyDetails));
                    mEventBean.is_attended = 1;
                    mEventBean.attendee_count++;
                    mEventBean.attendee_id = eventApplyDetails.attendee_id;
                    if (mEventBean.attendees == null) {
                        List<EventApplyDetatils> applyResultsBeen = new ArrayList<>();
                        mEventBean.attendees = applyResultsBeen;
                    }
                    mEventBean.attendees.add(0, eventApplyDetails);
                    load(mEventId);
                    break;
                case APPLY_EVENTCOMMENT:
                    //更新评分
                    EventCommentDetails eventCommentDetails = (EventCommentDetails) intent.getSerializableExtra(EventCommentController.EVENTCOMMENTDETAILS);
                    // The rate arrives as text; when present, the new average is computed before
                    // comment_count and the list change, so the old list size is used.
                    String scoreRate = intent.getStringExtra(EventCommentController.RATE);
                    if (!TextUtils.isEmpty(scoreRate)) {
                        double score = calculateCommentScore(scoreRate);
                        mEventBean.average_comment_rate = score;
                    }
                    // comment_count goes up even when no rate came back.
                    mEventBean.comment_count++;
                    if (mEventBean.comments == null) {
                        List<EventCommentDetails> commentsOutterClass = new ArrayList<>();
                        mEventBean.comments = commentsOutterClass;
                    }
                    // The returned comment is placed first so the newest comment shows at the top
                    // until the reload arrives.
                    mEventBean.comments.add(0, eventCommentDetails);
                    load(mEventId);
                    break;
                case EVENT_SIGN_BEACON:
                    // The beacon screen returns the full selected list, so the cached list is
                    // cleared and refilled rather than appended to.
                    List<BeaconInfo> beaconInfos = (List<BeaconInfo>) intent.getSerializableExtra(AppConstant.SIGN_BEACON);
                    LogUtils.d("EventInfoController.EVENT_SIGN_BEACON---->" + beaconInfos);
                    if (mEventBean.beacons == null) {
                        List<BeaconInfo> beacons = new ArrayList<>();
                        mEventBean.beacons = beacons;
                    }
                    mEventBean.beacons.clear();
                    mEventBean.beacons.addAll(beaconInfos);
                    mActivity.setDatas(mEventBean);
                    LogUtils.d("mEventBean.beacons---->" + mEventBean.beacons);
                    break;
            }
        }

    }

    /**
     * 计算平均分
     *
     * @param rate
     * @return
     */
    private double calculateCommentScore(String rate) {
        // Folds one new rate into the stored average using the number of comments already cached.
        // For example, an average of 4.0 over 3 comments plus a new 5 gives (4.0 × 3 + 5) / 4 =
        // 4.25; with no list, or an empty one, the new rate becomes the average. A non-numeric
        // rate makes parseDouble throw NumberFormatException.
        double score = Double.parseDouble(rate);
        if (mEventBean.comments == null) {
            return score;
        } else {
            int size = mEventBean.comments.size();
            double avg = (mEventBean.average_comment_rate * size + score) / (size + 1);
            return avg;
        }
    }

    /**
     * 选择了邀请成员之后,发送好友邀请信息
     */
    private void startReleaseResult() {
        // Sends one invitation per selected member; an empty or missing list sends nothing.
        List<String> members = mEventBean.inviteUser;
        if (members != null && members.size() > 0) {
            for (String userId : members) {
                // Each send is posted separately to the UIUtils handler, so messages go out one
                // per posted task in list order.
                UIUtils.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        sendMessage(userId);
                    }
                });
            }
        }
    }

    /**
     * 向指定用户发送活动邀请消息
     *
     * @param userId
     */
    public void sendMessage(String userId) {
        UIUtils.showToastSafe("发送邀请");
        // Sends a chat text message made of the party-type label and the title. The attributes let
        // the receiving side recognise it as a party invitation and show its id, title, first
        // image and description.
        EMMessage message = EMMessage.createTxtSendMessage(mActivity.getString(R.string.beaparty_type_party) + mEventBean.title, userId);

        message.setAttribute("ext_message_type", "party");
        message.setAttribute("party_id", mEventBean.id);
        message.setAttribute("title", mEventBean.title);

        // An event without images sends an empty image attribute instead of leaving it out.
        if (mEventBean.images != null && mEventBean.images.size() > 0) {
            message.setAttribute("image", mEventBean.images.get(0));
        } else {
            message.setAttribute("image", "");
        }
        message.setAttribute("description", mEventBean.description);
        EMClient.getInstance().chatManager().sendMessage(message);
    }


    /**
     * Callbacks through which the controller hands the updated event to the screen, one per
     * completed action; load errors are also reported through deleteEventSucceed.
     */
    public interface EventInfoControllerListener {
        void setDatas(EventBean eventBean);

        void deleteEventSucceed();

        void updateStateSucceed(EventBean eventBean);

        void applyChangeResult(EventBean eventBean);

        void favoriteChangeSucceed(EventBean commentPartiesBeen);

        void signSucceed(EventBean commentPartiesBeen);
    }
}
