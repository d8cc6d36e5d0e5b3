/*
 * Drives the detail screen of one group find: it loads the record from the server, follows nearby
 * beacons through a bound BeaconService, and turns menu taps into HTTP calls that update the
 * cached GroupFindBean. onStart takes the id from the launching Intent and calls
 * startLoadGroupFindDetails. A successful load stores mGroupFind and binds the beacon service,
 * whose connection registers this object for the beacon and Bluetooth callbacks that feed
 * calculateDistance. Sign-up, either through onClickRegistration or a red-packet result, fills
 * mBeacons, and saveAction then stores one beacon action per beacon. onDestroy unbinds, removes
 * the listeners and nulls mView, which the network callbacks check before they touch the view.
 */
package com.ralnotec.beaparty.groupfinds.controllers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.whatsapp.WhatsApp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.beacon.domains.BeaconActionBean;
import com.ralnotec.beaparty.beacon.domains.BeaconForGroupFind;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beacon.domains.UploadBeaconLocationBean;
import com.ralnotec.beaparty.beacon.listener.BeaconListener;
import com.ralnotec.beaparty.beacon.listener.BluetoothListener;
import com.ralnotec.beaparty.beacon.listener.ListenerManager;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconActionDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForGroupFindDao;
import com.ralnotec.beaparty.beacon.service.BeaconService;
import com.ralnotec.beaparty.beaprty.domains.EventBindBeaconBean;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.chats.ui.BaiduMapActivity;
import com.ralnotec.beaparty.chats.ui.ChatActivity;
import com.ralnotec.beaparty.chats.ui.GoogleMapActivity;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.constant.GroupFindBtn;
import com.ralnotec.beaparty.contacts.ui.GroupPickContactsActivity;
import com.ralnotec.beaparty.groupfinds.domains.FavoriteBean;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindBean;
import com.ralnotec.beaparty.groupfinds.domains.GroupFindSimple;
import com.ralnotec.beaparty.groupfinds.domains.LocationBean;
import com.ralnotec.beaparty.groupfinds.ui.BaiduGroupFindReportsActivity;
import com.ralnotec.beaparty.groupfinds.ui.GoogleGroupFindReportsActivity;
import com.ralnotec.beaparty.groupfinds.ui.GroupFindBeaconNoticeActivity;
import com.ralnotec.beaparty.groupfinds.ui.GroupFindBindBeacondActivity;
import com.ralnotec.beaparty.groupfinds.ui.RedPacketAddActivity;
import com.ralnotec.beaparty.groupfinds.ui.RedPacketDetailActivity;
import com.ralnotec.beaparty.groupfinds.ui_interface.GroupFindContract;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.sp.LocationSp;
import com.ralnotec.beaparty.utils.Check;
import com.ralnotec.beaparty.utils.ProgressDialogUtil;
import com.ralnotec.beaparty.utils.SystemUtil;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.view.ShareDialog;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.BaseRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements both listener interfaces so that ListenerManager can push scan results and Bluetooth
 * state changes here once the service connection registers this instance. The View passed in must
 * also be an Activity, because it is cast to Activity for dialogs, starting and binding the
 * service, and starting other screens.
 */
public class GroupFindController implements BeaconListener, BluetoothListener, GroupFindContract.Controller {

    /**
     * Request codes matched in onActivityResult: 0 returns the contacts picked in
     * GroupPickContactsActivity, 6 reports a red packet sent from RedPacketAddActivity, and 7 may
     * return an EventBindBeaconBean from RedPacketDetailActivity.
     */
    private static final int REQUEST_ADD_INVITE_CODE = 0;
    private static final int REQUEST_SEND_RED_PACKET = 6;
    private static final int REQUEST_RED_PACKET = 7;

    /**
     * Id used in the detail and reload URLs and passed to RedPacketAddActivity. onStart sets it
     * from the "eventData" parcelable or, failing that, from the "eventId" extra, so it stays null
     * when neither extra is present.
     */
    private String mGroupFindId;

    /**
     * Shared by every request that blocks the screen; created in the constructor and set to null
     * in onDestroy.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Set when the binding connects and cleared on disconnect or in stopBeaconRanging;
     * checkDistance does nothing while it is null.
     */
    private BeaconService mBeaconService;
    /**
     * Holds the result of bindService, so stopBeaconRanging unbinds only after a bind that
     * succeeded.
     */
    private boolean mBeaconBind;

    private GroupFindContract.View mView;
    /**
     * Latest server copy of the group find. It is replaced on each load or reload and patched
     * locally after registration, favorite and state changes, so the menu reflects those changes
     * without another request.
     */
    private GroupFindBean mGroupFind;
    /**
     * Read once here; a null user makes the constructor call killMySafe, but the constructor still
     * goes on to create the progress dialog.
     */
    private User mUser;


    /**
     * Beacons from the latest sign-up response that returned any; saveAction creates one action
     * for each entry. It stays null until such a sign-up, and a sign-up without beacons leaves the
     * earlier list in place.
     */
    private List<BeaconForGroupFind> mBeacons;


    public GroupFindController(GroupFindContract.View view) {
        mView = view;
        // The assignment inside the condition stores the user and tests it for null in one step.
        if ((mUser = UserDao.getInstance().getUser()) == null) {
            mView.killMySafe();
        }
        // The dialog is created once and reused; ProgressDialogUtil.show and dismiss are called
        // around each blocking request.
        mProgressDialog = ProgressDialogUtil.init((Activity) mView, null, UIUtils.getString(R.string.please_wait));
    }

    @Override
    public void onStart(Intent intent) {
        // A null intent loads nothing, and mGroupFindId stays unset.
        if (intent != null) {
            // The parcelable summary is preferred because it lets the view draw title-level data
            // at once, before the detail request returns.
            GroupFindSimple groupFindSimple = intent.getParcelableExtra("eventData");
            if (groupFindSimple != null) {
                mGroupFindId = groupFindSimple.getId();
                mView.refreshUIWithGroupFindSimple(groupFindSimple);
            } else {
                mGroupFindId = intent.getStringExtra("eventId");
            }
            // The detail load starts in both branches. The red-packet dialog below is shown
            // straight away and does not wait for the load to finish.
            startLoadGroupFindDetails();
            if (intent.getBooleanExtra("event_show_red_packet", false)) {
                showRedPocketDialog();
            }
        }

    }

    private void showRedPocketDialog() {
        mView.showRedPocketDialog();
    }

    @Override
    public void onDestroy() {
        // Dismissing a dialog that is still showing keeps it from outliving the activity window.
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        mProgressDialog = null;

        // This has to run before mView is cleared, because stopBeaconRanging casts mView to
        // Activity in order to unbind.
        stopBeaconRanging();
        // Every network callback tests mView for null and returns early, so responses that arrive
        // after this point are dropped.
        mView = null;

    }


    /**
     * Starts the service only when it is not already running, so that it also lives on outside
     * this binding, and then binds to it. It is called after each successful detail load and each
     * Bluetooth-on event, so it can run several times.
     */
    private void startBeaconRanging() {
        Intent intent = new Intent((Activity) mView, BeaconService.class);
        // When the service is already running, the empty branch skips startService, and the code
        // only binds.
        if (SystemUtil.isServiceWork((Activity) mView, BeaconService.class.getCanonicalName())) {
        } else {
            ((Activity) mView).startService(intent);
        }
        // BIND_AUTO_CREATE creates the service if needed; the connection's onServiceConnected then
        // stores it and registers the listeners.
        mBeaconBind = ((Activity) mView).bindService(intent, mBeaconServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void stopBeaconRanging() {
        //如果销毁了
        ListenerManager.getInstance().removeBeaconListener(this);
        // The listeners are removed first, so no beacon or Bluetooth callback reaches this
        // controller while it unbinds.
        ListenerManager.getInstance().removeBluetoothListener(this);
        // Unbinds only if bindService reported success; the fields are then reset so that a second
        // call does nothing.
        if (mBeaconBind) {
            ((Activity) mView).unbindService(mBeaconServiceConnection);
            mBeaconServiceConnection = null;
            mBeaconService = null;
            mBeaconBind = false;
        }
    }

    @Override
    public void startLoadGroupFindDetails() {
        // GET on the detail base URL plus mGroupFindId. Tagging with mView groups the request
        // under this view.
        OkHttpUtils.get(ApiConfig.GROUP_FIND_DETAIL + mGroupFindId)
                .tag(mView)
                .execute(new JsonCallback<GroupFindBean>(GroupFindBean.class) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The loading view is shown before the request goes out; either the
                        // details or the error view replaces it.
                        mView.showLoadingView();
                    }

                    @Override
                    public void onResponse(boolean isFromCache, GroupFindBean groupFind, Request request, @Nullable Response response) {
                        // The activity was destroyed while the request was in flight, so the
                        // result is discarded.
                        if (mView == null) {
                            return;
                        }
                        // A response that parsed to null counts as a failure, just like a network
                        // error.
                        if (groupFind == null) {

                            mView.showErrorView();

                        } else {

                            mGroupFind = groupFind;

                            // When the find's state is anything other than 0 and the user attends
                            // it, the local beacon records for this find are deleted. Only state 0
                            // keeps them after a load.
                            if (mGroupFind.group_find_state != 0 && mGroupFind.is_attendee == 1) {
                                BeaconForGroupFindDao.getInstance().deleteBeaconForGroupFind(mGroupFind.id);
                            }

                            // Ranging starts only after the details arrive, because
                            // calculateDistance compares scans against mGroupFind.beacons.
                            startBeaconRanging();

                            // The second argument is true when the current user created this find;
                            // the view uses it to choose creator or attendee controls.
                            mView.onLoadGroupFindDetailsSucceed(mGroupFind, mUser.getId().equals(mGroupFind.creator_id));
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        if (mView == null) {
                            return;
                        }
                        mView.showErrorView();

                    }

                });

    }


    @Override
    public void notifyrRefreshBeaconIntervalicOneSecond(List<BeaconInfo> list) {
        if (list == null || list.size() == 0) {
            checkDistance();
            return;
        }
        // The result is non-empty only when a scanned beacon matches one of this find's beacons,
        // and calculateDistance returns "" while mGroupFind is null, so the code below can read
        // mGroupFind.
        String distance = calculateDistance(list);

        if (!TextUtils.isEmpty(distance)) {
            mView.showBeaconDistance();
            mView.refreshBeaconDistance(distance);
            // Attendees upload once per sign-up: the flag becomes true after the first successful
            // upload and is reset to false on registration, so a failed upload is tried again on
            // the next tick.
            if (mGroupFind.is_attendee == 1 && !uploadBeaconSucceed) {
                // The whole scan list is uploaded, not only the beacons that matched this find.
                uploadBeacons(list);
            }
        } else {
            checkDistance();
        }
    }


    // 参加该群找的时候才允许上传
    private boolean uploadBeaconSucceed;

    /**
     * Builds an upload of the stored location and the scanned beacons and posts it to the server
     * without tying it to this find's id; its only effect here is setting uploadBeaconSucceed.
     */
    private void uploadBeacons(List<BeaconInfo> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        UploadBeaconLocationBean beaconLocation = new UploadBeaconLocationBean();
        LocationBean location = new LocationBean();
        // The location comes from LocationSp, with defaults of "" for the address and 0 for the
        // coordinates when nothing is stored.
        location.name = LocationSp.getInstance(UIUtils.getContext()).getAddress("");
        location.latitude = LocationSp.getInstance(UIUtils.getContext()).getLatitude(0);
        location.longitude = LocationSp.getInstance(UIUtils.getContext()).getLongitude(0);

        beaconLocation.setLocation(location);
        beaconLocation.setBeacons(list);
        // The time is sent in whole seconds, cast to int; for example 1,500,000,123 ms becomes
        // 1,500,000 s.
        beaconLocation.setTime((int) (System.currentTimeMillis() / 1000));

        OkHttpUtils.post(ApiConfig.UPLOAD_BEACON_LOCATION_URL)
                .postJson(JSON.toJSONString(beaconLocation, new SimplePropertyPreFilter(BeaconInfo.class, "uuid", "majorId", "minorId")))
                .execute(new JsonCallback<String>(String.class) {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // Any successful response sets the flag, and the body is ignored. The
                        // empty onError leaves the flag false so that the upload is retried.
                        uploadBeaconSucceed = true;
                    }

                    @Override
                    public void onError(int result, @NonNull Exception e) {

                    }
                });
    }


    @Override
    public void notifyrRefreshBeaconIntervalicTenSecond(List<BeaconInfo> list) {

    }

    @Override
    public void notifyrBeaconLeave(List<BeaconInfo> list) {

    }

    @Override
    public void notifyrOnNewBeacon(BeaconInfo beaconInfo) {

    }

    /**
     * 检测距离
     */
    private void checkDistance() {
        // Nothing happens before the service connects, because the cached beacons come from
        // mBeaconService.
        if (mBeaconService == null) {
            return;
        }
        // Uses the service's cache instead of a fresh scan, so the label shows a distance as long
        // as a matching beacon is cached and is hidden otherwise.
        String distance = calculateDistance(mBeaconService.getCacheBeacons());
        if (TextUtils.isEmpty(distance)) {
            mView.hindBeaconDistance();
        } else {
            mView.showBeaconDistance();
            mView.refreshBeaconDistance(distance);
        }
    }

    /**
     * 计算距离
     *
     * @param list
     * @return
     */
    private String calculateDistance(List<BeaconInfo> list) {

        // Returns "" when the details are not loaded yet or the scan is empty, and the callers
        // treat "" as "hide the distance".
        if (mGroupFind == null || Check.isEmpty(list)) {
            return "";
        }
        String distance = "";
        List<BeaconInfo> myBefores = new ArrayList<>();
        // The beacons registered for this find, as sent in the detail response.
        List<BeaconInfo> beacons = mGroupFind.beacons;
        //没beacon
        if (beacons == null || beacons.size() == 0) {
            return "";
        }
        //判断是否有我的beacon
        for (BeaconInfo bfg : list) {
            boolean isMy = false;
            for (BeaconInfo bc : beacons) {
                if (bfg.uuid.equals(bc.uuid) && bfg.majorId.equals(bc.majorId) && bfg.minorId.equals(bc.minorId)) {
                    isMy = true;
                }
            }
            if (isMy) {
                myBefores.add(bfg);
            }
        }
        if (myBefores.size() > 0) {
            // Sorts with BeaconInfo's own compareTo and takes the first entry's friendly distance.
            // For example, a scan of A, B and C against registered beacons A and C leaves A and C,
            // and the distance of whichever one sorts first is shown.
            Collections.sort(myBefores);
            distance = myBefores.get(0).fetchFriendlyDistance();
        }
        return distance;
    }

    //region Menu

    @Override
    public void showGroupFindMenu() {
        // Builds the menu buttons in display order from the attendee flag, creator id, state,
        // favorite flag and red-packet flag of the loaded find.
        List<GroupFindBtn> eventBtns = new ArrayList<>();
        // CHAT appears only for attendees when a chat id exists and the chat client already knows
        // that group locally.
        if (mGroupFind.is_attendee == 1 && !Check.isEmpty(mGroupFind.group_chat_id) && EMClient.getInstance().groupManager().getGroup(mGroupFind.group_chat_id) != null) {
            eventBtns.add(GroupFindBtn.CHAT);
        }
        // SHARE is always offered.
        eventBtns.add(GroupFindBtn.SHARE);
        // Attendees who are not the creator may cancel their registration; the creator never sees
        // this button.
        if (mGroupFind.is_attendee == 1 && !mGroupFind.creator_id.equals(mUser.getId())) {
            eventBtns.add(GroupFindBtn.CANCEL_REGISTRATION);
        }
        // Creator rules: state 0 adds FINDED and OVER, and DELETE is added for every state except
        // 1. For example, a creator at state 2 gets DELETE only, and at state 1 gets neither.
        if (mGroupFind.creator_id.equals(mUser.getId())) {
            if (mGroupFind.group_find_state == 0) {
                eventBtns.add(GroupFindBtn.FINDED);
                eventBtns.add(GroupFindBtn.OVER);
            }
            if (mGroupFind.group_find_state != 1) {
                eventBtns.add(GroupFindBtn.DELETE);
            }
        }
        //判断是否收藏
        if (mGroupFind.is_favorite == 0) {
            eventBtns.add(GroupFindBtn.FAVORITE);
        } else {
            eventBtns.add(GroupFindBtn.CANCEL_FAVORITE);
        }

        // RED_PACKET is offered only to the creator, only while the state is 0, and only if no red
        // packet exists yet; onActivityResult sets has_red_packet after one is sent.
        if (!mGroupFind.has_red_packet && mGroupFind.group_find_state == 0 && mGroupFind.creator_id.equals(mUser.getId())) {
            eventBtns.add(GroupFindBtn.RED_PACKET);
        }
        mView.showMorePopupWindow(eventBtns);

    }

    private ShareDialog mShareDialog;


    /**
     * 点击分享
     */
    @Override
    public void onClickShare() {
        // A new dialog is built on every call, and the listeners below refer to this field, so
        // they act on the latest dialog.
        mShareDialog = new ShareDialog((Activity) mView);
        mShareDialog.setCancelButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
            }
        });
        mShareDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are maps whose "ItemText" value is compared with localized string
                // resources, so the labels ShareDialog shows must equal these resources for a
                // branch to match.
                HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
                Platform plat = null;
                Platform.ShareParams shareParams = new Platform.ShareParams();
                // The dialog is dismissed before any branch runs, so it also closes when a branch
                // returns early.
                mShareDialog.dismiss();
                if (item.get("ItemText").equals(UIUtils.getContext().getString(R.string.wechat))) {
                    // Without the WeChat client installed, an alert is shown and nothing is
                    // shared.
                    if (!UIUtils.isAppInstalled((Activity) mView, "com.tencent.mm")) {
                        checkWeXinChat();
                        return;
                    }
                    plat = ShareSDK.getPlatform((Wechat.NAME));
                    // Webpage share: title, description, the first image when it is non-empty
                    // (prefixed with the image download URL), and a link made of SHARE_GROUP_FIND
                    // plus the find id.
                    shareParams.setShareType(Platform.SHARE_WEBPAGE);
                    shareParams.setTitle(mGroupFind.title);
                    shareParams.setText(mGroupFind.description);
                    if (mGroupFind.images != null && mGroupFind.images.size() > 0
                            && !TextUtils.isEmpty(mGroupFind.images.get(0))) {
                        shareParams.setImageUrl(ApiConfig.IMAGGE_DOWNLOAD_URL + mGroupFind.images.get(0));
                    }
                    shareParams.setUrl(ApiConfig.SHARE_GROUP_FIND + mGroupFind.id);
                } else if (item.get("ItemText").equals(UIUtils.getContext().getString(R.string.wechatmoments))) {
                    if (!UIUtils.isAppInstalled((Activity) mView, "com.tencent.mm")) {
                        checkWeXinChat();
                        return;
                    }
                    plat = ShareSDK.getPlatform((WechatMoments.NAME));
                    shareParams.setShareType(Platform.SHARE_WEBPAGE);
                    shareParams.setTitle(mGroupFind.title);
                    shareParams.setText(mGroupFind.description);
                    if (mGroupFind.images != null && mGroupFind.images.size() > 0
                            && !TextUtils.isEmpty(mGroupFind.images.get(0))) {
                        shareParams.setImageUrl(ApiConfig.IMAGGE_DOWNLOAD_URL + mGroupFind.images.get(0));
                    }
                    shareParams.setUrl(ApiConfig.SHARE_GROUP_FIND + mGroupFind.id);
                } else if (item.get("ItemText").equals(
                        UIUtils.getContext().getString(R.string.qq))) {
                    plat = ShareSDK.getPlatform(QQ.NAME);
                    shareParams.setTitle(mGroupFind.title);
                    // QQ shares fall back to the title when the description is empty and carry the
                    // link through setTitleUrl instead of setUrl.
                    shareParams.setText(TextUtils.isEmpty(mGroupFind.description) ? mGroupFind.title : mGroupFind.description);
                    if (mGroupFind.images != null && mGroupFind.images.size() > 0
                            && !TextUtils.isEmpty(mGroupFind.images.get(0))) {
                        shareParams.setImageUrl(ApiConfig.IMAGGE_DOWNLOAD_URL + mGroupFind.images.get(0));
                    }
                    shareParams.setTitleUrl(ApiConfig.SHARE_GROUP_FIND + mGroupFind.id);
                } else if (item.get("ItemText").equals(UIUtils.getContext().getString(R.string.qzone))) {
                    plat = ShareSDK.getPlatform(QZone.NAME);
                    shareParams.setTitle(mGroupFind.title);
                    // The QZone title link uses PARTY_SHARE_URL, while the site URL set below uses
                    // SHARE_GROUP_FIND; both end with the find id.
                    shareParams.setTitleUrl(ApiConfig.PARTY_SHARE_URL + mGroupFind.id);

                    shareParams.setText(TextUtils.isEmpty(mGroupFind.description) ? mGroupFind.title : mGroupFind.description);
                    if (mGroupFind.images != null && mGroupFind.images.size() > 0
                            && !TextUtils.isEmpty(mGroupFind.images.get(0))) {
                        shareParams.setImageUrl(ApiConfig.IMAGGE_DOWNLOAD_URL + mGroupFind.images.get(0));
                    }
                    shareParams.setSite("必邻");
                    shareParams.setSiteUrl(ApiConfig.SHARE_GROUP_FIND + mGroupFind.id);
                } else if (item.get("ItemText").equals(UIUtils.getContext().getString(R.string.facebook))) {
                    // Facebook receives only the webpage link, with no title, text or image.
                    plat = ShareSDK.getPlatform(Facebook.NAME);
                    shareParams.setShareType(Platform.SHARE_WEBPAGE);
                    shareParams.setUrl(ApiConfig.SHARE_GROUP_FIND + mGroupFind.id);
                } else if (item.get("ItemText").equals(UIUtils.getContext().getString(R.string.whatsapp))) {
                    plat = ShareSDK.getPlatform(WhatsApp.NAME);
                    // WhatsApp receives a single text: the description, a blank line, then the
                    // link.
                    shareParams.setText(mGroupFind.description + " \r\n\r\n" + ApiConfig.SHARE_GROUP_FIND + mGroupFind.id);
                } else if (item.get("ItemText").equals(UIUtils.getContext().getString(R.string.app_name))) {
                    // In-app invite opens the contact picker; the picked ids come back in
                    // onActivityResult under REQUEST_ADD_INVITE_CODE.
                    startSelectInviteUser();
                    return;
                } else if (item.get("ItemText").equals(UIUtils.getContext().getString(R.string.group_find_joiner_more))) {
                    // Hands the share to the system chooser instead of ShareSDK.
                    shareFromSystem();
                    return;
                }
                // When no label matched, plat is still null and share returns without doing
                // anything.
                share(plat, shareParams);
            }
        });

    }


    private void checkWeXinChat() {
        // Shown when the WeChat client is missing; both buttons only close the alert.
        AlertDialog.Builder builder = new AlertDialog.Builder((Activity) mView);
        builder.setMessage("未安装微信").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * Opens the contact picker for a result; the "requestAddInvite" extra is set to true, and the
     * result arrives with request code 0.
     */
    public void startSelectInviteUser() {
        Intent intent = new Intent((Context) mView, GroupPickContactsActivity.class);
        intent.putExtra("requestAddInvite", true);
        ((Activity) mView).startActivityForResult(intent, REQUEST_ADD_INVITE_CODE);
    }

    /**
     * 系统分享方式
     */
    private void shareFromSystem() {
        // Plain-text ACTION_SEND with the title as subject and the description (or the title when
        // the description is empty), followed by the link, as the body.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("text/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, mGroupFind.title);
        String shareText = TextUtils.isEmpty(mGroupFind.description) ? mGroupFind.title : mGroupFind.description;
        String shareUrl = ApiConfig.SHARE_GROUP_FIND + mGroupFind.id;
        intent.putExtra(Intent.EXTRA_TEXT, shareText + "\n链接地址：" + shareUrl);
        // The send intent is wrapped in a chooser titled with the share string, and UIUtils starts
        // it.
        UIUtils.startActivity(Intent.createChooser(intent, UIUtils.getString(R.string.share)));
    }

    private void share(Platform plat, Platform.ShareParams shareParams) {
        // A null platform means that no ShareSDK branch matched, so there is nothing to share.
        if (plat == null || shareParams == null)
            return;
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Only success shows a toast; errors and cancels are silent.
                UIUtils.showToastSafe(UIUtils.getString(R.string.share_succeed));
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        plat.SSOSetting(false);
        // Sharing runs asynchronously, and the result is reported to the listener set above.
        plat.share(shareParams);
    }

    /**
     * 报名
     */
    @Override
    public void onClickRegistration() {
        // The sign-up body holds only the user's telephone, posted as JSON to the apply base URL
        // plus the id and "/attendees".
        Map<String, String> applyMap = new HashMap<>();
        applyMap.put("telephone", mUser.getTelephone());

        OkHttpUtils.post(ApiConfig.GROUP_FIND_APPLY + mGroupFind.id + "/attendees")
                .tag(mView)
                .postJson(JSON.toJSONString(applyMap))
                .execute(new JsonCallback<EventBindBeaconBean>(EventBindBeaconBean.class) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        ProgressDialogUtil.show(mProgressDialog);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, EventBindBeaconBean eventBindBeacon, Request request, @Nullable Response response) {
                        if (mView == null) {
                            return;
                        }
                        ProgressDialogUtil.dismiss(mProgressDialog);

                        // A response that parsed to null leaves the local state unchanged and only
                        // shows a toast.
                        if (eventBindBeacon == null) {
                            UIUtils.showToastSafe("网络连接错误，请重试");
                        } else {
                            List<BeaconInfo> beacons = eventBindBeacon.beacons;
                            // Each returned beacon is stored locally through BeaconForGroupFindDao
                            // and collected in mBeacons for saveAction. A response without beacons
                            // leaves mBeacons as it was.
                            if (beacons != null && beacons.size() > 0) {
                                mBeacons = new ArrayList<>();
                                for (BeaconInfo beacon : beacons) {
                                    BeaconForGroupFind beaconForGroupFind = new BeaconForGroupFind();
                                    beaconForGroupFind.setGroupFindId(mGroupFind.id);
                                    beaconForGroupFind.setGroupFindTitle(mGroupFind.title);
                                    beaconForGroupFind.setUuid(beacon.uuid);
                                    beaconForGroupFind.setMajorId(beacon.majorId);
                                    beaconForGroupFind.setMinorId(beacon.minorId);
                                    BeaconForGroupFindDao.getInstance().createOrUpdateData(beaconForGroupFind);
                                    mBeacons.add(beaconForGroupFind);
                                }
                            }
                            // Reset so that the next one-second refresh uploads a scan for this
                            // new attendance.
                            uploadBeaconSucceed = false;

                            // The find is patched locally instead of reloaded. Integer.valueOf
                            // throws NumberFormatException if attendee_id is not numeric.
                            mGroupFind.is_attendee = 1;
                            mGroupFind.attendee_id = Integer.valueOf(eventBindBeacon.attendee_id);
                            mGroupFind.attendees_count++;
                            mGroupFind.last_attendee_name = mUser.getNickname();
                            // Refreshes the view with the patched bean, and then
                            // signUpFindEventSucceed creates the beacon actions.
                            mView.onLoadGroupFindDetailsSucceed(mGroupFind, mUser.getId().equals(mGroupFind.creator_id));
                            signUpFindEventSucceed(eventBindBeacon);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        if (mView == null) {
                            return;
                        }
                        ProgressDialogUtil.dismiss(mProgressDialog);
                    }
                });
    }

    /**
     * 报名成功
     */
    private void signUpFindEventSucceed(EventBindBeaconBean eventBindBeacon) {
        // The prompt toast is always shown, but beacon actions are created only when the sign-up
        // returned beacons.
        UIUtils.showToastSafe(UIUtils.getString(R.string.event_prompt));
        if (eventBindBeacon.beacons == null || eventBindBeacon.beacons.size() <= 0) {
            return;
        }
        // Template action with fixed settings. saveAction clones it for each beacon in mBeacons
        // and fills in that beacon's uuid, major and minor.
        BeaconActionBean action = new BeaconActionBean();
        action.setOwnerCategory(2);
        action.setState(1);
        action.setObjectId(mGroupFind.id);
        action.setGroupFindCreateTime(mGroupFind.lose_time);
        action.setActionTrigger(1);
        action.setIsExecute(1);
        action.setActionRadius(50);
        action.setOwnerCategory(2);
        action.setIntervalTimeOfExecution(30);
        action.setIsDisposable(0);
        action.setActionType(0);
        // The content is the title, a space, and the action_content_in string formatted with the
        // radius, which is 50 as set above.
        action.setActionContent(mGroupFind.title+" "+UIUtils.getString(R.string.action_content_in,action.getActionRadius()));
        saveAction(action);
    }

    /**
     * 取消报名
     */
    @Override
    public void onClickCancelRegistration() {
        // DELETE on the cancel base URL plus the id, "/attendees/" and attendee_id, which comes
        // from the detail load or from an earlier sign-up.
        OkHttpUtils.delete(ApiConfig.GROUP_FIND_CANCEL_APPLY + mGroupFind.id + "/attendees/" + mGroupFind.attendee_id)
                .tag(mView)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        ProgressDialogUtil.show(mProgressDialog);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (mView == null) {
                            return;
                        }
                        // A non-empty body is treated as failure and an empty body as success. On
                        // failure the dialog is dismissed here.
                        if (!TextUtils.isEmpty(s)) {
                            UIUtils.showToastSafe("取消收藏失败,请检测网络" + s);
                            ProgressDialogUtil.dismiss(mProgressDialog);
                        } else {
                            // On success the local beacon records for this find are removed and
                            // the details are fetched again. The progress dialog stays open until
                            // reloadGroupFind's callback dismisses it.
                            BeaconForGroupFindDao.getInstance().deleteBeaconForGroupFind(mGroupFind.id);
                            reloadGroupFind();
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        if (mView == null) {
                            return;
                        }
                        ProgressDialogUtil.dismiss(mProgressDialog);
                    }
                });

    }

    /**
     * Same request as startLoadGroupFindDetails, but it shows no loading view, deletes no beacons
     * and starts no ranging. It dismisses the progress dialog that the caller left open.
     */
    private void reloadGroupFind() {
        OkHttpUtils.get(ApiConfig.GROUP_FIND_DETAIL + mGroupFindId)
                .tag(mView)
                .execute(new JsonCallback<GroupFindBean>(GroupFindBean.class) {
                    @Override
                    public void onResponse(boolean isFromCache, GroupFindBean groupFind, Request request, @Nullable Response response) {
                        if (mView == null) {
                            return;
                        }
                        ProgressDialogUtil.dismiss(mProgressDialog);
                        if (groupFind == null) {

                            mView.showErrorView();

                        } else {
                            mGroupFind = groupFind;
                            mView.onLoadGroupFindDetailsSucceed(mGroupFind, mUser.getId().equals(mGroupFind.creator_id));
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        if (mView == null) {
                            return;
                        }
                        ProgressDialogUtil.dismiss(mProgressDialog);

                    }

                });
    }

    /**
     * 点击找到
     */
    @Override
    public void onClickFinded() {
        // Sends state 3.
        changeGroupFindState(3);
    }

    /**
     * 结束
     */
    @Override
    public void onClickOver() {
        // Sends state 2.
        changeGroupFindState(2);
    }

    /**
     * 删除
     */
    @Override
    public void onClickDelete() {
        // Sends state 1, the only value for which changeGroupFindState swaps in the delete view.
        changeGroupFindState(1);
    }

    /**
     * 修改群找状态
     *
     * @param state
     */
    public void changeGroupFindState(final int state) {
        // Does nothing before the details have loaded, because the URL needs mGroupFind.id.
        if (mGroupFind == null) {
            return;
        }
        final Map<String, String> map = new HashMap<>();
        // The state is sent as a JSON string; for example state 3 gives {"state":"3"}.
        map.put("state", state + "");
        OkHttpUtils.put(ApiConfig.GROUP_FIND_CHANGE_STATE + mGroupFind.id)
                .tag(mView)
                .putJson(JSON.toJSONString(map))
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        ProgressDialogUtil.show(mProgressDialog);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (mView == null) {
                            return;
                        }
                        ProgressDialogUtil.dismiss(mProgressDialog);
                        // An empty body means success. The new state is stored locally, so the
                        // next showGroupFindMenu uses it; only state 1 changes the screen right
                        // away.
                        if (!TextUtils.isEmpty(s)) {
                            UIUtils.showToastSafe("群找状态修改失败,请检测网络" + s);
                        } else {
                            mGroupFind.group_find_state = state;
                            if (state == 1) {
                                mView.showGroupFindDeleteView();
                            }
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        if (mView == null) {
                            return;
                        }
                        ProgressDialogUtil.dismiss(mProgressDialog);
                    }

                });
    }

    /**
     * 取消收藏
     */
    @Override
    public void onClickCancelFavorite() {
        //收藏的id
        OkHttpUtils.delete(ApiConfig.GROUP_FIND_FAVOURITE + mGroupFind.favorite_id)
                .tag(mView)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        ProgressDialogUtil.show(mProgressDialog);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (mView == null) {
                            return;
                        }
                        ProgressDialogUtil.dismiss(mProgressDialog);
                        // An empty body is treated as success; favorite_id is left unchanged.
                        if (!TextUtils.isEmpty(s)) {
                            UIUtils.showToastSafe("取消收藏失败,请检测网络" + s);
                        } else {
                            mGroupFind.is_favorite = 0;
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        if (mView == null) {
                            return;
                        }
                        ProgressDialogUtil.dismiss(mProgressDialog);
                    }

                });
    }

    /**
     * 点击收藏
     */
    @Override
    public void onClickFavorite() {
        // The favorite is posted with category 1 and the find id as object_id.
        FavoriteBean favorite = new FavoriteBean();
        favorite.category = 1;
        favorite.object_id = mGroupFind.id;
        OkHttpUtils.post(ApiConfig.GROUP_FIND_FAVOURITE)
                .tag(mView)
                .postJson(JSON.toJSONString(favorite))
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        ProgressDialogUtil.show(mProgressDialog);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (mView == null) {
                            return;
                        }
                        ProgressDialogUtil.dismiss(mProgressDialog);
                        // Here the rule is reversed: an empty body is failure, and a non-empty
                        // body is parsed as the new favorite id. For example, "42" stores
                        // favorite_id 42, which onClickCancelFavorite later deletes; a non-numeric
                        // body makes parseInt throw.
                        if (TextUtils.isEmpty(s)) {
                            UIUtils.showToastSafe("收藏失败,请检测网络" + s);
                        } else {
                            mGroupFind.is_favorite = 1;
                            mGroupFind.favorite_id = Integer.parseInt(s);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        if (mView == null) {
                            return;
                        }
                        ProgressDialogUtil.dismiss(mProgressDialog);
                    }
                });
    }
    //endregion

    /**
     * Activity返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_ADD_INVITE_CODE:
                // Expects a String[] under "newmembers"; each id then receives an invite message.
                startReleaseResult(Arrays.asList((String[]) data.getSerializableExtra("newmembers")));
                break;
            case REQUEST_SEND_RED_PACKET:
                // Sets the flag locally, so the menu stops offering RED_PACKET and
                // onClickRedPacketBtn opens the detail screen.
                mGroupFind.has_red_packet = true;
                mView.showRedPacketBtn();
                break;
            case REQUEST_RED_PACKET:
                // The red packet detail screen can return a sign-up. It is handled like
                // onClickRegistration, except that the beacons go only into mBeacons and are not
                // written to BeaconForGroupFindDao.
                EventBindBeaconBean eventBindBeacon = (EventBindBeaconBean) data.getSerializableExtra("group_find_bind_beacon");
                if (eventBindBeacon != null) {
                    List<BeaconInfo> beacons = eventBindBeacon.beacons;
                    if (beacons != null && beacons.size() > 0) {
                        mBeacons = new ArrayList<>();
                        for (BeaconInfo beacon : beacons) {
                            BeaconForGroupFind beaconForGroupFind = new BeaconForGroupFind();
                            beaconForGroupFind.setGroupFindId(mGroupFind.id);
                            beaconForGroupFind.setGroupFindTitle(mGroupFind.title);
                            beaconForGroupFind.setUuid(beacon.uuid);
                            beaconForGroupFind.setMajorId(beacon.majorId);
                            beaconForGroupFind.setMinorId(beacon.minorId);
                            mBeacons.add(beaconForGroupFind);
                        }
                    }
                    uploadBeaconSucceed = false;

                    mGroupFind.is_attendee = 1;
                    // Integer.valueOf throws NumberFormatException on a non-numeric attendee_id,
                    // just as in the registration path.
                    mGroupFind.attendee_id = Integer.valueOf(eventBindBeacon.attendee_id);
                    mGroupFind.attendees_count++;
                    mGroupFind.last_attendee_name = mUser.getNickname();
                    mView.onLoadGroupFindDetailsSucceed(mGroupFind, mUser.getId().equals(mGroupFind.creator_id));
                    signUpFindEventSucceed(eventBindBeacon);
                }
                break;
            default:
        }

    }

    /**
     * 导航到群找轨迹
     */
    @Override
    public void onClickGotoTrail() {
        // The map screen is chosen by the location helper's isUseGoogleMap flag, and both screens
        // receive the same "eventId" extra.
        Intent intent;
        //判断是国内还是国外
        if (UIUtils.getContext().getBdLocationHelper().isUseGoogleMap()) {
            //国外
            intent = new Intent(UIUtils.getContext(), GoogleGroupFindReportsActivity.class);
        } else {
            //国内
            intent = new Intent(UIUtils.getContext(), BaiduGroupFindReportsActivity.class);
        }
        intent.putExtra("eventId", mGroupFind.id);
        UIUtils.startActivity(intent);

    }


    /**
     * 导航到群找通知
     */
    @Override
    public void onClickGotoNotice() {
        Intent intent = new Intent(UIUtils.getContext(), GroupFindBeaconNoticeActivity.class);
        // Passes the whole bean under "eventData", the same key onStart reads.
        intent.putExtra("eventData", mGroupFind);
        UIUtils.startActivity(intent);

    }

    /**
     * 导航到群找蓝牙绑定
     */
    @Override
    public void onClickGotoBinding() {
        Intent intent = new Intent(UIUtils.getContext(), GroupFindBindBeacondActivity.class);
        // The beacon list is copied into an ArrayList for the extra. When details or beacons are
        // missing, the extra is omitted and the binding screen opens without it.
        if (mGroupFind != null && mGroupFind.beacons != null) {
            intent.putExtra("groupfindbeacons", new ArrayList<>(mGroupFind.beacons));
        }
        UIUtils.startActivity(intent);

    }

    /**
     * 导航到群找失踪地位置
     */
    @Override
    public void onClickGotoLostLocation() {
        Intent intent;
        //判断是国内还是国外
        if (UIUtils.getContext().getBdLocationHelper().isUseGoogleMap()) {
            //国外
            intent = new Intent(UIUtils.getContext(), GoogleMapActivity.class);
        } else {
            //国内
            intent = new Intent(UIUtils.getContext(), BaiduMapActivity.class);
        }

        // The latitude, longitude and address of lose_location are passed as separate extras to
        // whichever map screen was chosen.
        LocationBean location = mGroupFind.lose_location;

        intent.putExtra("latitude", location.latitude);
        intent.putExtra("longitude", location.longitude);
        intent.putExtra("address", location.name);
        UIUtils.startActivity(intent);

    }

    /**
     * 点击群聊
     */
    @Override
    public void onClickGroupChat() {
        // Checks that the chat client still knows the group before opening the chat; if it does
        // not, a toast is shown instead.
        if (EMClient.getInstance().groupManager().getGroup(mGroupFind.group_chat_id) == null) {
            UIUtils.showToastSafe(UIUtils.getString(R.string.group_chat_dissolution));
            return;
        }
        Intent intent = new Intent(UIUtils.getContext(), ChatActivity.class);
        // chatType 2 with the group chat id passed as "userId" opens the group conversation.
        intent.putExtra("chatType", 2);
        intent.putExtra("userId", mGroupFind.group_chat_id);
        intent.putExtra("beapartytype", "beapartytype");
        UIUtils.startActivity(intent);

    }


    /**
     * 点击发送红包
     */
    @Override
    public void onClickSendRedPacket() {
        Intent intent = new Intent(UIUtils.getContext(), RedPacketAddActivity.class);
        // Uses mGroupFindId instead of mGroupFind.id, so it does not depend on the detail load.
        // The result returns with REQUEST_SEND_RED_PACKET.
        intent.putExtra("groupfindId", mGroupFindId);
        mView.startActivityForResult(intent, REQUEST_SEND_RED_PACKET);
    }

    /**
     * 点击红包
     */
    @Override
    public void onClickRedPacketBtn() {
        // Does nothing until a red packet exists. The detail screen may return a sign-up under
        // REQUEST_RED_PACKET.
        if(mGroupFind.has_red_packet){
            Intent intent = new Intent(UIUtils.getContext(), RedPacketDetailActivity.class);
            intent.putExtra("groupfindData", mGroupFind);
            mView.startActivityForResult(intent, REQUEST_RED_PACKET);
        }
    }

    /**
     * Stores one copy of the action for each beacon in mBeacons, each with that beacon's uuid,
     * major and minor. A null action or an empty or null mBeacons stores nothing.
     */
    private void saveAction(BeaconActionBean action) {
        if (action == null || mBeacons == null || mBeacons.size() == 0) {
            return;
        }
        for (BeaconForGroupFind beaconForGroupFind : mBeacons) {
            // Cloning keeps the shared template unchanged while each copy gets its own beacon ids.
            BeaconActionBean actionNew = (BeaconActionBean) action.clone();
            actionNew.setBeaconUuid(beaconForGroupFind.getUuid());
            actionNew.setBeaconMajor(beaconForGroupFind.getMajorId());
            actionNew.setBeaconMinor(beaconForGroupFind.getMinorId());
            BeaconActionDao.getInstance().createOrUpdateAction(actionNew);
        }
    }

    private void startReleaseResult(List<String> list) {

        // A null or empty selection sends nothing.
        if (list == null || list.size() <= 0) {
            return;
        }

        for (String aList : list) {
            // Copied into a final local so the Runnable can capture it. Each id gets its own post
            // to the UIUtils handler, so the messages are sent one after another.
            final String userId = aList;
            UIUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {

                    sendMessage(userId);

                }
            });
        }

    }

    /**
     * 环信消息
     *
     * @param userId
     */
    public void sendMessage(String userId) {
        // The toast is shown once per recipient. The message text is the localized group-find
        // prefix followed by the title.
        UIUtils.showToastSafe(UIUtils.getString(R.string.send_invite));
        EMMessage message = EMMessage.createTxtSendMessage(UIUtils.getString(R.string.beaparty_type_group_find) + mGroupFind.title, userId);
        // Extension attributes carry the id, title, first image and description so that the
        // receiver can render a group-find card.
        message.setAttribute("ext_message_type", "group_find");
        message.setAttribute("group_find_id", mGroupFind.id);
        message.setAttribute("title", mGroupFind.title);
        if (mGroupFind.images != null && mGroupFind.images.size() > 0) {
            // The raw first image value is sent without the download URL prefix that the share
            // paths add; an empty string is sent when there are no images.
            message.setAttribute("image", mGroupFind.images.get(0));
        } else {
            message.setAttribute("image", "");
        }

        message.setAttribute("description", mGroupFind.description);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    //region callback

    @Override
    public void notifyrBluetoothOpen() {
        // Bluetooth turning on restarts ranging, which starts the service if needed and binds
        // again.
        startBeaconRanging();
    }

    @Override
    public void notifyrBluetoothClose() {
        // With Bluetooth off, no beacon can be ranged, so the distance label is hidden.
        mView.hindBeaconDistance();
    }

    //endregion

    //region inner class

    private ServiceConnection mBeaconServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBeaconService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BeaconService.BeaconServiceBinder binder = (BeaconService.BeaconServiceBinder) service;
            mBeaconService = binder.getService();
            //注册监听
            ListenerManager.getInstance().addBeaconListener(GroupFindController.this);
            ListenerManager.getInstance().addBluetoothListener(GroupFindController.this);
        }
    };
    //endregion
}
