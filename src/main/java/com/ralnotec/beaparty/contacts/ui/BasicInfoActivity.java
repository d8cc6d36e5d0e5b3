/*
 * Shows the profile of the user whose id arrives in the "userId" intent extra, and adapts the
 * screen to whether that user is the signed-in user, a non-blacklisted friend, a blacklisted
 * friend or a stranger. onCreate builds the action-list adapter, registers an IM contact listener
 * and fetches the profile over HTTP. On success, the response handler registers three sync
 * listeners, checks the local friend table to set isFriend, and calls refreshUI. refreshUI is the
 * one place that decides which sections are visible, loads the avatar and sets the name lines, and
 * most later events (IM callbacks, sync completion, blacklist changes, deletion) change isFriend
 * or mFriend and then call it again. Blocking IM and DAO work runs off the UI thread and posts
 * results back with runOnUiThread, and onDestroy unregisters every listener it registered.
 */
package com.ralnotec.beaparty.contacts.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hyphenate.EMContactListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.base.SuperBaseAdapter;
import com.ralnotec.beaparty.beacon.domains.BeaconActionBean;
import com.ralnotec.beaparty.beacon.domains.BeaconForUser;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconActionDao;
import com.ralnotec.beaparty.beacon.repositorys.dao.BeaconForUserDao;
import com.ralnotec.beaparty.beacon.ui.CreateActionActivity;
import com.ralnotec.beaparty.callback.CustomStringCallback;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.chats.ui.ChatActivity;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.contacts.adapter.BasicInfoAdapter;
import com.ralnotec.beaparty.contacts.domains.Friend;
import com.ralnotec.beaparty.contacts.repositorys.dao.FriendDao;
import com.ralnotec.beaparty.imag.ImageDetailsActivity;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.utils.Check;
import com.ralnotec.beaparty.utils.ProgressDialogUtil;
import com.ralnotec.beaparty.utils.StringUtils;
import com.ralnotec.beaparty.utils.ThreadManager;
import com.ralnotec.beaparty.utils.ToastUtil;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.view.LoadProgressLayout;
import com.ralnotec.beaparty.xmpp.IMHelper;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.BaseRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 好友和陌生人详细资料界面
 */
public class BasicInfoActivity extends BaseActivity implements View.OnClickListener, BasicInfoAdapter.OnActionNoOneListener {
    @Bind(R.id.ll_stranger)
    LinearLayout ll_stranger;
    @Bind(R.id.ll_is_friend)
    LinearLayout ll_is_friend;
    @Bind(R.id.ll_actionContent)
    LinearLayout llactionContent;
    @Bind(R.id.iv_icon_more)
    ImageView iv_icon_more;
    @Bind(R.id.avatar_img)
    CircleImageView avatar_img;
    @Bind(R.id.tv_nick_name)
    TextView tv_nick_name;
    @Bind(R.id.tv_remark_name)
    TextView tv_remark_name;
    @Bind(R.id.tv_set_note_name)
    TextView tv_set_note_name;
    @Bind(R.id.lv_created_action)
    ListView lvActionInfo;
    @Bind(R.id.progress_layout)
    LoadProgressLayout mLoadProgressLayout;
    /**
     * A new instance is created on each tap of the more icon by initPopuWindow, and
     * hintPopupWindow dismisses whichever instance is current.
     */
    private PopupWindow popupWindow;

    // 用以修改备注名称的RequestCode
    private static final int RESULT_CHANGE_REMARK_NAME = 0;

    /**
     * True only when the id was found in FriendDao at load time or a friend-request acceptance for
     * this id arrived. refreshUI branches on it, and deletion sets it back to false.
     */
    private boolean isFriend;
    /**
     * Holds the local FriendDao record when one exists, so the remark name and beacon come from
     * the local copy; otherwise it holds the server response. It stays null until the first
     * successful load, which is why refreshUI and checkActions return early on null.
     */
    private Friend mFriend;
    // 当前Activity对应的用户的ID
    private String mUserId;
    /**
     * Built in initView over the same list instance as mActions. checkActions clears and refills
     * that list, then passes it to setDatas.
     */
    private SuperBaseAdapter<BeaconActionBean> mActionBeansAdapter;
    private List<BeaconActionBean> mActions;
    /**
     * Created once in initView, dismissed and set to null in onDestroy.
     */
    private ProgressDialog mProgressDialog;
    /**
     * These three listeners are created only in the success path of the profile request. If the
     * load fails or the screen closes first, they stay null and onDestroy skips them.
     */
    private ContactSyncListener contactSyncListener;
    private BlackListSyncListener blackListSyncListener;
    private ContactInfoSyncListener contactInfoSyncListener;
    // 通信监听
    private MyContactListener mContactListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without an intent there is no user id to load, so setup stops before any listener is
        // registered.
        if (intent == null){
            return;
        }

        // initView has to run before the load starts, because checkActions, reached through
        // refreshUI, uses the adapter and the mActions list it creates.
        initView();

        //get user id from intent
        mUserId = intent.getStringExtra("userId");

        // 初始化监听器
        initIMListener();

        //load data with user id
        loadDataWithUserId(mUserId);
    }



    /**
     * 初始化IM监听器
     */
    private void initIMListener() {
        mContactListener = new MyContactListener();
        // From here on, deletions and friend-request acceptances for mUserId reach
        // MyContactListener, which flips isFriend and redraws.
        EMClient.getInstance().contactManager().setContactListener(mContactListener);
    }

    @Override
    protected void onDestroy() {
        // The shared progress dialog is dismissed before the activity goes away.
        if (mProgressDialog != null){
            ProgressDialogUtil.dismiss(mProgressDialog);
            mProgressDialog = null;
        }

        if (contactSyncListener != null){
            // Each sync listener is taken out of IMHelper so that later sync completions stop
            // posting refreshUI to this finished activity.
            IMHelper.getInstance().removeSyncContactListener(contactSyncListener);
            contactSyncListener = null;
        }

        if (blackListSyncListener != null){
            IMHelper.getInstance().removeSyncBlackListListener(blackListSyncListener);
        }

        if(contactInfoSyncListener != null){
            IMHelper.getInstance().getUserProfileManager().removeSyncContactInfoListener(contactInfoSyncListener);
        }

        // IM解除监听
        if (mContactListener != null) {
            // Removing the contact listener stops IM contact events from reaching this screen
            // after it is destroyed.
            EMClient.getInstance().contactManager().removeContactListener(mContactListener);
            mContactListener = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // One reusable progress dialog for the screen, created here.
        mProgressDialog = ProgressDialogUtil.init(this, null, getString(R.string.please_wait), true);

        mActions = new ArrayList<>();
        // The adapter receives the ListView, the backing list, this activity and this activity
        // again as its listener; the activity implements OnActionNoOneListener, through which the
        // adapter can hide the action section.
        mActionBeansAdapter = new BasicInfoAdapter(lvActionInfo, mActions, this, this);
        lvActionInfo.setAdapter(mActionBeansAdapter);
    }

    @OnClick(R.id.btnTryAgain)
    public void onClickBtn(View view) {

        // Only the retry button is routed here; it appears as part of the load error view.
        switch (view.getId()) {
            case R.id.btnTryAgain://重试
                // Reruns the whole load with the same id. Because the earlier attempt failed, it
                // never reached onResponse, so no sync listeners were registered yet.
                loadDataWithUserId(mUserId);
                break;
        }
    }

    /**
     * 请求网络，获取用户资料
     *
     * @param userId 用户id
     */
    private void loadDataWithUserId(String userId) {
        // The user id is appended directly to the profile URL. The request is tagged with the
        // activity, and JsonCallback parses the response body into a Friend.
        OkHttpUtils
                .get(ApiConfig.GET_USER_INFO_URL + userId)
                .tag(this)
                .execute(new JsonCallback<Friend>(Friend.class) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Each progress-layout call is null-guarded because these callbacks can
                        // arrive after the views have been unbound.
                        if (mLoadProgressLayout != null) {
                            mLoadProgressLayout.showLoadingView();
                        }
                    }

                    @Override
                    public void onError(@Nullable int httpCode, @NonNull Exception e) {
                        if (mLoadProgressLayout != null) {
                            // On failure, the error view, which holds the retry button, replaces
                            // the loading view.
                            mLoadProgressLayout.showErrorView();
                        }
                    }

                    @Override
                    public void onResponse(boolean isFromCache, Friend friend, Request request, @Nullable Response response) {
                        if (mLoadProgressLayout != null) {
                            // The content view is shown even when the body parsed to null; in that
                            // case only the toast below follows.
                            mLoadProgressLayout.showContentView();
                        }

                        //register listener form contacts list sync.
                        contactSyncListener = new ContactSyncListener();
                        IMHelper.getInstance().addSyncContactListener(contactSyncListener);
                        blackListSyncListener = new BlackListSyncListener();
                        IMHelper.getInstance().addSyncBlackListListener(blackListSyncListener);
                        contactInfoSyncListener = new ContactInfoSyncListener();
                        IMHelper.getInstance().getUserProfileManager().addSyncContactInfoListener(contactInfoSyncListener);

                        if (friend != null) {
                            // The local friend table is queried with the id from the response. A
                            // hit both marks the user as a friend and replaces the server copy
                            // with the stored record. For example, a stored friend with a remark
                            // name shows that remark, which the server response may not carry.
                            mFriend = FriendDao.getInstance().getFriend(friend.getId());
                            if (mFriend != null) {
                                isFriend = true;//好友
                            } else {
                                mFriend = friend;//陌生人
                            }
                            refreshUI();
                        } else {
                            // When no profile comes back, mFriend stays null and refreshUI is not
                            // called.
                            ToastUtil.showToast(mContext,"未找到此人的资料");
                        }
                    }
                });
    }

    /**
     * 刷新界面
     */
    private void refreshUI() {
        // A null ll_is_friend means the views are not bound; a null mFriend means no profile has
        // loaded yet. In either case there is nothing to draw.
        if (ll_is_friend == null || mFriend == null){
            return;
        }
        // Viewing one's own profile hides every friend and stranger control, whatever isFriend
        // says. This needs a non-empty mUserId and a stored current user with the same id.
        if (!TextUtils.isEmpty(mUserId) && UserDao.getInstance().getUser() != null && UserDao.getInstance().getUser().getId().equals(mUserId)) {
            ll_is_friend.setVisibility(View.GONE);
            ll_stranger.setVisibility(View.GONE);
            llactionContent.setVisibility(View.GONE);
            iv_icon_more.setVisibility(View.GONE);
            tv_set_note_name.setVisibility(View.GONE);
        } else {
            if (isFriend) {
                //如果是好友，判断是否是黑名单的好友
                List<String> blackList = EMClient.getInstance().contactManager().getBlackListUsernames();

                if (blackList != null && blackList.contains(mFriend.getId())){
                    //如果是好友，并且在黑名单，只显示详细信息
                    ll_is_friend.setVisibility(View.GONE);
                    ll_stranger.setVisibility(View.GONE);
                    llactionContent.setVisibility(View.GONE);
                    // A blacklisted friend sees only the profile details plus the more icon, which
                    // keeps the popup's "remove from blacklist" entry reachable.
                    iv_icon_more.setVisibility(View.VISIBLE);
                    tv_set_note_name.setVisibility(View.GONE);
                } else {
                    ll_is_friend.setVisibility(View.VISIBLE);
                    ll_stranger.setVisibility(View.GONE);
                    llactionContent.setVisibility(View.VISIBLE);
                    iv_icon_more.setVisibility(View.VISIBLE);
                    tv_set_note_name.setVisibility(View.VISIBLE);
                    // Only a non-blacklisted friend gets the action section, which checkActions
                    // may hide again if no beacon actions exist.
                    checkActions();
                }
            } else {
                // Stranger layout: only the stranger section is shown, with no more icon and no
                // remark button.
                ll_is_friend.setVisibility(View.GONE);
                ll_stranger.setVisibility(View.VISIBLE);
                llactionContent.setVisibility(View.GONE);
                iv_icon_more.setVisibility(View.GONE);
                tv_set_note_name.setVisibility(View.GONE);
            }
        }

        //load user head icon with user id
        if (!TextUtils.isEmpty(mFriend.getHeadshot())) {
            // The URL is the download base plus the headshot path. The result goes into a
            // SimpleTarget that sets the drawable directly on avatar_img, with default_avatar as
            // the placeholder.
            Glide.with(this).load(ApiConfig.IMAGGE_DOWNLOAD_URL + mFriend.getHeadshot()).placeholder(R.drawable.default_avatar).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    avatar_img.setImageDrawable(resource);
                }
            });
        }

        //昵称，备注名显示
        setRemarkName(mFriend);

    }

    /**
     *  昵称，备注名显示
     *
     * @param friend 用户对象
     */
    private void setRemarkName(Friend friend) {
        // A second nickname line is shown only when a remark exists and differs from the nickname.
        // For example, remark "Al" with nickname "Alice" shows "Al" as the main name and the
        // formatted "Alice" below it. A remark equal to "Alice", or none at all, hides that line
        // and shows "Alice". An empty nickname falls back to the user id in either branch.
        if (!Check.isEmpty(friend.getRemarkName()) && !friend.getRemarkName().equals(friend.getNickName())){
            tv_nick_name.setVisibility(View.VISIBLE);
            tv_remark_name.setText(friend.getRemarkName());
            tv_nick_name.setText(getString(R.string.basic_info_nickname, TextUtils.isEmpty(friend.getNickName()) ? friend.getId() : friend.getNickName()));
        } else {
            tv_nick_name.setVisibility(View.GONE);
            tv_remark_name.setText(TextUtils.isEmpty(friend.getNickName()) ? friend.getId() : friend.getNickName());
        }
    }

    /**
     * 从本地数据库读取与该用户的beacon相关的活动
     */
    public void checkActions() {
        // Also called from onStart, which can run before any profile has loaded.
        if (mFriend == null) {
            return;
        }

        //beacon
        BeaconForUser user = BeaconForUserDao.getInstance().getBeacon(mFriend.getId());
        // Without a beacon record for this friend there is nothing to look up, so the section is
        // hidden.
        if (user == null) {
            llactionContent.setVisibility(View.GONE);
            return;
        }

        // Actions are matched by the beacon's uuid, major id and minor id together.
        List<BeaconActionBean> beaconActions = BeaconActionDao.getInstance().
                getActionsForUser(user.getUuid(), user.getMajorId(), user.getMinorId());

        // With no matching actions the section is hidden and mActions keeps its previous contents.
        if (beaconActions == null || beaconActions.size() == 0) {
            llactionContent.setVisibility(View.GONE);
            return;
        } else {
            llactionContent.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated calls from onStart and refreshUI from appending
            // duplicate rows.
            mActions.clear();

            //这里要去除宴会属性
            for (BeaconActionBean action:beaconActions){
                // Actions of type 5 whose content contains the party URL are left out; every other
                // action is added.
                if (action.getActionType() == 5 && action.getActionContent().indexOf(ApiConfig.PARTY_URL) != -1){
                } else {
                    mActions.add(action);
                }
            }
            // The adapter receives the refilled list to display.
            mActionBeansAdapter.setDatas(mActions);
        }
    }

    @OnClick({R.id.avatar_img, R.id.sbtn_add_friend, R.id.sbtn_send_msg, R.id.sbtn_add_action, R.id.sbtn_his_party, R.id.iv_icon_more, R.id.tv_set_note_name, R.id.basic_info_back})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_set_note_name://设置备注名称
                // The current mFriend is passed as a Parcelable under "friendData", and the edited
                // copy comes back through onActivityResult.
                Intent intent = new Intent(UIUtils.getContext(), ChangeRemarkNameActivity.class);
                intent.putExtra("friendData", (Parcelable) mFriend);
                startActivityForResult(intent,RESULT_CHANGE_REMARK_NAME);
                break;
            case R.id.iv_icon_more:
                // Opens or rebuilds the popup anchored under the more icon.
                showMorePopupWindow();
                break;
            case R.id.basic_info_back:
                finish();
                break;
            case R.id.sbtn_his_party:
                break;
            case R.id.sbtn_add_friend://加好友
                // Opens the greeting dialog that sends the friend request.
                doSayHello();
                break;
            case R.id.sbtn_send_msg://发消息
               //chat activity
                Intent intentSMS = new Intent(this,ChatActivity.class);
                // The chat screen is opened with this profile's id under "userId".
                intentSMS.putExtra("userId",mFriend.getId());
                startActivity(intentSMS);
                break;
            case R.id.sbtn_add_action://创建活动
                //添加活动
                addAction();
                break;
            case R.id.avatar_img:
                //点击头像查看大图
                if (mFriend != null) {
                    // Opens the image viewer at position 0 of a one-item list holding the raw
                    // headshot path. The path is not prefixed with the download base here, unlike
                    // in refreshUI.
                    Intent showImageavatarIntent = new Intent(UIUtils.getContext(), ImageDetailsActivity.class);
                    showImageavatarIntent.putExtra("image_position", 0);
                    ArrayList<String> datas = new ArrayList<>();
                    datas.add(mFriend.getHeadshot());
                    showImageavatarIntent.putStringArrayListExtra("image_datas", datas);
                    UIUtils.startActivity(showImageavatarIntent);
                }
                break;
        }
    }

    /**
     * 显示右上角 弹窗
     */
    private void showMorePopupWindow() {
        // A fresh popup is built on every tap, so its blacklist entries match the blacklist at
        // that moment.
        initPopuWindow();
        popupWindow.setFocusable(true);
        popupWindow.update();
        //不是点击PopupWindow区域时，PopupWindow隐藏掉
        popupWindow.setOutsideTouchable(true);
        if (!popupWindow.isShowing()) {
            // The popup is anchored directly below the more icon.
            popupWindow.showAsDropDown(iv_icon_more);
        } else {
            popupWindow.dismiss();
        }
    }

    /**
     * 初始化弹窗
     */
    private void initPopuWindow() {
        // The popup layout is inflated without a parent, and its size is set by WRAP_CONTENT in
        // the constructor below.
        View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.popupwinow_basic_info, null, false);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //背景透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.AnimationPreview);

        TextView tvRemoveBlackList = (TextView) view.findViewById(R.id.tv_remove_blackList);
        TextView tvSetNoteName = (TextView) view.findViewById(R.id.tv_set_note_name);
        TextView tvQiediDelete = (TextView) view.findViewById(R.id.tv_qiedi_delete);
        TextView tvAddBlackList = (TextView) view.findViewById(R.id.tv_add_blackList);
        ImageView line = (ImageView) view.findViewById(R.id.line);

        //设置监听
        tvRemoveBlackList.setOnClickListener(this);
        tvQiediDelete.setOnClickListener(this);
        tvAddBlackList.setOnClickListener(this);
        tvSetNoteName.setOnClickListener(this);

        //是否显示移除黑名单
        if (mFriend!=null){
            List<String> blackList = EMClient.getInstance().contactManager().getBlackListUsernames();
            if (blackList != null && blackList.contains(mFriend.getId())){
                tvAddBlackList.setVisibility(View.GONE);
            } else {
                tvRemoveBlackList.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 隐藏popupWindow
     */
    private void hintPopupWindow() {
        // Safe to call before any popup has been created, and when it is already closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles taps inside the popup. In each handled case the follow-up dialog is opened first
        // and the popup is closed after.
        switch (v.getId()) {
            case R.id.tv_set_note_name://修改备注

                break;
            case R.id.tv_qiedi_delete://切地删除
                //显示删除对话框
                showDeleteAllDialog(mFriend);
                //关闭MorePopupWindow
                hintPopupWindow();
                break;
            // Both items open the same dialog, which decides between adding and removing from the
            // current blacklist.
            case R.id.tv_remove_blackList://移除黑名单
            case R.id.tv_add_blackList://添加黑名单
                //显示添加\移除黑名单对话框
                showBlacklistDialog(mFriend);
                //关闭MorePopupWindow
                hintPopupWindow();
                break;
        }
    }

    /**
     * 切地删除对话框
     */
    public void showDeleteAllDialog(final Friend tobeDeleteUser) {
        // No confirmation step: a progress dialog appears and the deletion starts at once.
        String st2 = getResources().getString(R.string.deleting);
        final String st3 = getResources().getString(R.string.Delete_failed);
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(st2);
        // Outside taps do not close the progress dialog while the deletion runs.
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        // The IM call and the DAO writes run on a new thread, in order. An exception at any step
        // skips the steps after it.
        new Thread(new Runnable() {
            public void run() {
                try {
                    //后台把好友删除
                    EMClient.getInstance().contactManager().deleteContact(tobeDeleteUser.getId());
                    //同时删除相应的action
                    if (tobeDeleteUser.getBeacon()!=null){
                        List<BeaconActionBean> friendActions = BeaconActionDao.getInstance().
                                getActionsForUser(tobeDeleteUser.getBeacon().uuid,tobeDeleteUser.getBeacon().majorId,tobeDeleteUser.getBeacon().minorId);
                        if (friendActions!=null && friendActions.size() > 0){
                            for (BeaconActionBean action:friendActions){
                                BeaconActionDao.getInstance().deleteAction(action.getId());
                            }
                        }
                    }
                    //在本地删除好友
                    FriendDao.getInstance().deleteContact(tobeDeleteUser.getId());
                    //删除缓存
                    IMHelper.getInstance().getContactsMap().remove(tobeDeleteUser.getId());
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            //刷新详细数据
                            isFriend = false;
                            refreshUI();
                        }
                    });
                } catch (final Exception e) {
                    // 删除异常
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(getApplicationContext(), st3, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 移除\添加到黑名单对话框
     */
    private void showBlacklistDialog(final Friend friend) {
        // The prompt text depends on whether the id is on the blacklist when the dialog opens.
        List<String> blackList = EMClient.getInstance().contactManager().getBlackListUsernames();
        int addOrRemove = R.string.add_blacklist_prompt;
        //判断是添加还是移除黑名单
        if (blackList != null && blackList.contains(mFriend.getId())){
            addOrRemove = R.string.remove_blacklist_prompt;
        }
        //dialog
        AlertDialog.Builder alert_b = new AlertDialog.Builder(this);
        alert_b.setTitle(R.string.prompt_title)
                .setMessage(addOrRemove)
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    // Membership is read again when the user confirms, so the action taken matches
                    // the blacklist at that moment rather than when the dialog opened.
                    List< String > blackList = EMClient.getInstance ().contactManager ().getBlackListUsernames ();
                    if (blackList != null && blackList.contains (mFriend.getId ())){
                        removeBlacklist (friend);
                    } else {
                        addBlacklist (friend);
                    }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null).create().show();
    }

    /**
     * 移除黑名单
     */
    private void removeBlacklist(final Friend friend) {
        // Same pattern as deletion: a progress dialog that outside taps do not close, with the
        // work done on a new thread.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.be_removing));
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread(new Runnable() {
            public void run() {
                try {
                    //把好友从黑名单中移除
                    EMClient.getInstance().contactManager().removeUserFromBlackList(friend.getId());

                    // Each beacon action of this friend is updated and saved one at a time through
                    // createOrUpdateAction.
                    if (friend.getBeacon() != null) {
                        List<BeaconActionBean> friendActions = BeaconActionDao.getInstance().
                                getActionsForUser(friend.getBeacon().uuid,friend.getBeacon().majorId,friend.getBeacon().minorId);
                        if (friendActions!=null && friendActions.size() > 0){
                            for (BeaconActionBean bean:friendActions){
                                //设置为可用状态
                                bean.setIsExecute(1);
                                BeaconActionDao.getInstance().createOrUpdateAction(bean);
                            }
                        }
                    }

                    // With the user off the blacklist and isFriend still true, refreshUI shows the
                    // full friend layout and reloads the actions.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            //刷新详细数据
                            refreshUI();
                        }
                    });
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(getApplicationContext(),
                                    R.string.Removed_from_the_failure, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * 添加到黑名单
     */
    private void addBlacklist(final Friend friend) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(getString(R.string.Are_moving_to_blacklist));
        pd.show();

        // Runs on ThreadManager's long-task pool instead of a new thread. Otherwise it mirrors
        // removeBlacklist, setting isExecute to 0 and adding a success toast.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //把好友添加到黑名单
                    IMHelper.getInstance().addUserToBlackList(friend.getId());
                    //将此用户的相关活动状态都转为不可用

                    if (friend.getBeacon() != null) {
                        // The friend's beacon actions are found by uuid, major and minor ids, then
                        // each one is saved back with isExecute 0.
                        List<BeaconActionBean> friendActions = BeaconActionDao.getInstance().
                                getActionsForUser(friend.getBeacon().uuid,friend.getBeacon().majorId,friend.getBeacon().minorId);
                        if (friendActions!=null && friendActions.size() > 0){
                            for (BeaconActionBean bean:friendActions){
                                //设置为不可用状态
                                bean.setIsExecute(0);
                                BeaconActionDao.getInstance().createOrUpdateAction(bean);
                            }
                        }
                    }

                    runOnUiThread(new Runnable() {
                        public void run() {
                            //提示添加成功
                            pd.dismiss();
                            //刷新详细数据
                            refreshUI();
                            Toast.makeText(getApplicationContext(), R.string.Move_into_blacklist_success, Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (HyphenateException e) {
                    // On failure, the beacon actions keep their current state and only the failure
                    // toast is shown.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(getApplicationContext(), R.string.failed_to_move_into, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * 备注名对话框
     *
     * @param friend 好友对象
     */
    private void showRemarkDialog(final Friend friend) {

        // 用以更改备注名称
        final EditText editText = new EditText(this);
        editText.setMaxLines(2);
        editText.setLines(2);
        editText.setText(friend.getShowName());
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.set_note_name).setView(editText).setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                String remarkName = editText.getText().toString();
                // 原名和新名称相同无需修改
                if (remarkName.equals(friend.getShowName())) {
                    return;
                }
                if (!StringUtils.isNickName(remarkName)) {

                    if (remarkName.length() == 0) {
                        // 备注名置空的情况允许发生
                        if (!TextUtils.isEmpty(friend.getRemarkName())) {
                            remarkFriend(friend, remarkName);
                        }
                    } else {
                        ToastUtil.showToast(mContext,R.string.nick_name_format_error);
                    }
                } else {
                    remarkFriend(friend, remarkName);
                }
            }
        }).setNegativeButton(getString(R.string.cancel), null).setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                if (isSoftShowing()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // 得到InputMethodManager的实例
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        dialog.create().show();

    }

    /**
     * 请求网络，修改备注名称
     *
     * @param friend     好友对象
     * @param remarkName 最终的备注名称
     */
    private void remarkFriend(final Friend friend, final String remarkName) {
        OkHttpUtils.put(ApiConfig.UPDATE_FRIEND_NICKNAME + "/" + friend.getId()).tag(this).putJson("{\"remark_name\":" + JSONObject.quote(remarkName) + "}").execute(new CustomStringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                if (mProgressDialog != null) {
                    ProgressDialogUtil.show(mProgressDialog);
                }
            }

            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if (mProgressDialog != null) {
                    ProgressDialogUtil.dismiss(mProgressDialog);
                }
                // 修改本地数据库里面的备注名称
                friend.setRemarkName(remarkName);
                IMHelper.getInstance().saveContact(friend);
                mFriend = friend;
                // 刷新当前界面
                refreshUI();
                // 刷新其余界面
                IMHelper.getInstance().refreshUI();
            }

            @Override
            public void onError(@Nullable int httpCode, @NonNull Exception e) {
                if (mProgressDialog != null) {
                    ProgressDialogUtil.dismiss(mProgressDialog);
                    UIUtils.showToastSafe(e.getMessage());
                }
            }
        });
    }

    /**
     * 点击添加好友
     * 打招呼对话框
     */
    public void doSayHello() {
        // The input is capped at 20 characters, and the default greeting appears as a hint rather
        // than as text.
        final EditText editText = new EditText(this);
        editText.setMaxLines(2);
        editText.setLines(2);
        editText.setHint(R.string.say_hello_default);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.say_hello_dialog_title).setView(editText).setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                String reason = editText.getText().toString().trim();
                // Empty or whitespace-only input falls back to the default greeting. For example,
                // "  " trims to "" and sends say_hello_default.
                String reasonString = TextUtils.isEmpty(reason)?getString(R.string.say_hello_default):reason;
                try {
                    // A failed request is logged and its error message is shown to the user.
                    EMClient.getInstance().contactManager().addContact(mFriend.getId(), reasonString);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    UIUtils.showToastSafe(e.getMessage());
                }

            }
        }).setNegativeButton(getString(R.string.cancel), null).setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                // The keyboard is toggled only when isSoftShowing reports it visible, so the
                // toggle hides it rather than opening it.
                if (isSoftShowing()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // 得到InputMethodManager的实例
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        dialog.create().show();
    }

    /**
     * 添加活动
     */
    private void addAction() {
        // The new bean starts with state 1, as the existing comment notes. Owner category is set
        // to 0 and the object id to this profile's id, and all three values go unchanged to
        // CreateActionActivity.
        BeaconActionBean actionBean = new BeaconActionBean();
        //刚创建的活动，状态初始化为“激活”
        actionBean.setState(1);
        actionBean.setObjectId(mFriend.getId());
        actionBean.setOwnerCategory(0);
        // Beacon uuid, major and minor are copied only when a beacon record exists; otherwise they
        // stay at the bean's defaults.
        BeaconForUser tmpUser = BeaconForUserDao.getInstance().getBeacon(mFriend.getId());
        if (tmpUser != null) {
            actionBean.setBeaconUuid(tmpUser.getUuid());
            actionBean.setBeaconMajor(tmpUser.getMajorId());
            actionBean.setBeaconMinor(tmpUser.getMinorId());
        }

        // Nothing is returned to this screen from here; onStart reloads the actions when the user
        // comes back.
        Intent intent = new Intent(UIUtils.getContext(), CreateActionActivity.class);
        intent.putExtra("beaconActionBean",actionBean);
        UIUtils.startActivity(intent);
    }

    /**
     * 由actionAdapter回调到basicinfoadapter,调到这里
     * 针对非法的action（可能加入黑名单，删除好友后，action仍然未能删除）   可以用户主动删除
     */
    @Override
    public void onActionNoOne() {
        //传入的lv就已经被绑在里面，因此在此处要直接将listview关闭
        llactionContent.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The section is hidden first and stays hidden unless checkActions finds actions. The
        // recheck runs only while the friend section is visible (a non-blacklisted friend), so
        // actions created on another screen appear on return.
        llactionContent.setVisibility(View.GONE);
        //从其他activity返回的时候  要额外检查action
        if (mFriend!=null && !TextUtils.isEmpty(mFriend.getId()) && ll_is_friend.getVisibility() == View.VISIBLE){
            checkActions();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from remark editing is handled. The returned Friend replaces
        // mFriend, and only the name lines are redrawn.
        if (resultCode == RESULT_OK){
            if (requestCode == RESULT_CHANGE_REMARK_NAME){
                Friend friend = data.getParcelableExtra("friendData");
                if (friend != null){
                    mFriend = friend;
                    setRemarkName(mFriend);
                }
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_basic_info;
    }

    /**
     * 监听网络环境中，会受到添加好友,删除好友,黑名单属性改变的通知
     */
    class MyContactListener implements EMContactListener {

        @Override
        public void onContactAdded(String s) {
        }

        // 对方发来好友请求
        @Override
        public void onContactInvited(String s, String s1) {
        }

        // 对方删除了好友
        @Override
        public void onContactDeleted(String s) {
            // Only events for the id shown on this screen matter. refreshUI changes views, so the
            // update is posted to the UI thread.
            if (!Check.isEmpty(mUserId) && mUserId.equals(s)){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isFriend = false;
                        refreshUI();
                    }
                });
            }
        }

        // 对方同意了好友请求
        @Override
        public void onFriendRequestAccepted(String s) {
            // An accepted request flips isFriend to true and redraws. mFriend stays the record
            // already loaded, not a fresh FriendDao lookup.
            if (!Check.isEmpty(mUserId) && mUserId.equals(s)){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isFriend = true;
                        refreshUI();
                    }
                });
            }
        }

        // 对方拒绝好友请求
        @Override
        public void onFriendRequestDeclined(String s) {
        }
    }

    // 好友列表刷新回调监听
    class ContactSyncListener implements IMHelper.DataSyncListener {

        /**
         * Redraws only when the contact-list sync succeeded; the result is logged either way.
         */
        @Override
        public void onSyncComplete(final boolean success) {
            LogUtils.d("on contact list sync success:" + success);
            runOnUiThread(new Runnable() {
                public void run() {
                    if (success) {
                        refreshUI();
                    }
                }
            });
        }
    }

    // 黑名单刷新回调监听
    class BlackListSyncListener implements IMHelper.DataSyncListener {

        /**
         * Unlike the other two sync listeners, this one redraws whatever the success flag says, so
         * blacklist visibility is re-read after every sync.
         */
        @Override
        public void onSyncComplete(boolean success) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshUI();
                }
            });
        }

    }

    /**
     * Listens for contact-profile sync through IMHelper's user profile manager, and redraws only
     * on success, like ContactSyncListener.
     */
    class ContactInfoSyncListener implements IMHelper.DataSyncListener {

        @Override
        public void onSyncComplete(final boolean success) {
            LogUtils.d("on contactinfo list sync success:" + success);
            runOnUiThread(new Runnable() {
                public void run() {
                    if (success) {
                        refreshUI();
                    }
                }
            });
        }
    }


}
