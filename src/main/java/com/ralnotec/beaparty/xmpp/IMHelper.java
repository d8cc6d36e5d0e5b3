/*
 * Wires the Hyphenate chat SDK and EaseUI into the app through one lazily created helper, which
 * init must set up once with an application context. init builds the model and SDK options. It
 * then installs EaseUI providers for names, avatars, notification settings and notification text,
 * and registers connection, contact, group and message listeners. Those listeners write
 * invitations, strangers and contacts into local DAOs and announce changes through the local
 * broadcasts action_contact_changed and action_group_changed. On connect, groups, contacts and the
 * blacklist are fetched on a background pool unless already synced; paired syncing and synced
 * flags keep fetches from overlapping, and DataSyncListener lists receive the results. logout
 * always ends in reset, which clears those flags, the in-memory contact map and the stored
 * contacts.
 */
package com.ralnotec.beaparty.xmpp;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.apkfuns.logutils.LogUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMError;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMucSharedFile;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EasyUtils;
import com.ralnotec.beaparty.BaseApplication;
import com.ralnotec.beaparty.MainActivity;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.SQLiteHelper;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.chats.ui.ChatActivity;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.contacts.domains.Friend;
import com.ralnotec.beaparty.contacts.domains.InviteMessage;
import com.ralnotec.beaparty.contacts.domains.Stranger;
import com.ralnotec.beaparty.contacts.repositorys.dao.FriendDao;
import com.ralnotec.beaparty.contacts.repositorys.dao.InviteMessgeDao;
import com.ralnotec.beaparty.contacts.repositorys.dao.StrangerDao;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.nearfieldchats.domains.NearFieldRoom;
import com.ralnotec.beaparty.nearfieldchats.repositorys.dao.NearFieldRoomDao;
import com.ralnotec.beaparty.sp.PreferenceManager;
import com.ralnotec.beaparty.utils.BeaconUtils;
import com.ralnotec.beaparty.utils.IMCommonUtils;
import com.ralnotec.beaparty.utils.ThreadManager;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.xmpp.domains.EmojiconExampleGroupData;
import com.ralnotec.beaparty.xmpp.manager.UserProfileManager;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.Request;
import okhttp3.Response;

/**
 * IM辅助类，用来管理消息监听，连接监听等
 */
public class IMHelper {

    /**
     * Single shared helper, created on the first getInstance call; every later call returns the
     * same object.
     */
    private static IMHelper instance;
    /** Pause before a failed login or profile lookup is tried again, in milliseconds. */
    private static final long RETRY_DELAY = 10000;

    /**
     * Holds the settings and sync flags read by the providers and fetches; init creates it first
     * because initChatOptions already reads it through getModel.
     */
    private IMModel mModel = null;
    /**
     * In-memory contacts keyed by user id; null until getContactsMap loads it while logged in or
     * setContactList supplies a map.
     */
    private Map<String, Friend> contactList;
    /**
     * Sends the contact and group change broadcasts; assigned at the end of init, so it is null
     * until init has succeeded.
     */
    private LocalBroadcastManager broadcastManager;

    /**
     * Mirrors the model's persisted synced flags, loaded in setGlobalListeners; onConnected
     * fetches each list whose flag is still false.
     */
    private boolean isGroupsSyncedWithServer = false;
    private boolean isContactsSyncedWithServer = false;
    private boolean isBlackListSyncedWithServer = false;

    /**
     * Set while a fetch for that list runs, so a second request returns at once instead of
     * starting another fetch; every finish path and reset clear it.
     */
    private boolean isSyncingGroupsWithServer = false;
    private boolean isSyncingContactsWithServer = false;
    private boolean isSyncingBlackListWithServer = false;

    /**
     * Stops registerGroupAndContactListener from adding a second group listener; reset clears it
     * so the next registration adds the listeners again.
     */
    private boolean isGroupAndContactListenerRegisted;

    protected EMMessageListener messageListener = null;

    private EaseUI easeUI;
    private Context appContext;

    private String mUsername; // 当前登录用户的账号

    private EMConnectionListener connectionListener;

    /**
     * Receivers of sync results, created in setGlobalListeners; the add and remove methods need
     * init to have succeeded, because the lists are null before that.
     */
    private List<DataSyncListener> syncGroupsListeners;
    private List<DataSyncListener> syncContactsListeners;
    private List<DataSyncListener> syncBlackListListeners;

    /**
     * Read by the notification launch intent: while either flag is true, a tapped notification
     * opens ChatActivity without a user id or chat type.
     */
    public boolean isVoiceCalling;
    public boolean isVideoCalling;

    private IMHelper() {
    }

    /**
     * Created on first use by getUserProfileManager and kept across logouts; reset only clears its
     * state.
     */
    private UserProfileManager userProManager;

    /**
     * Synchronized so two threads calling at the same moment cannot each create a helper.
     */
    public synchronized static IMHelper getInstance() {
        if (instance == null) {
            instance = new IMHelper();
        }
        return instance;
    }

    /**
     * 初始化环信IM
     *
     * @param context
     */
    public void init(Context context) {

        // 1.model create
        mModel = new IMModel(context);

        // 2.SDK inited
        // 设置默认参数
        EMOptions options = initChatOptions();
        // EaseUI init reports whether it set things up; on false none of the steps below run, and
        // appContext, easeUI and broadcastManager stay null.
        if (EaseUI.getInstance().init(context, options)) {
            this.appContext = context;

            // 3.User profile provider
            User user = UserDao.getInstance().getUser();
            // The stored nickname goes into BaseApplication.currentUserNick, which imLogin pushes
            // to the chat server after a later login.
            if (null != user) {
                BaseApplication.currentUserNick = user.getNickname();
            }

            EMClient.getInstance().setDebugMode(false);

            // Must be assigned before setEaseUIProviders, which installs every provider through
            // this field.
            easeUI = EaseUI.getInstance();

            setEaseUIProviders();

            PreferenceManager.init(context);

            // The profile manager is initialised before the listeners are registered, because
            // their callbacks call asyncGetUserInfo on it.
            getUserProfileManager().init(context);

            // 注册全局监听
            setGlobalListeners();
            broadcastManager = LocalBroadcastManager.getInstance(appContext);

        }
    }

    /**
     * get global listener 得到环形全局监听
     */
    protected void setGlobalListeners() {
        // Creates the listener lists anew; a listener registered before an earlier call is not
        // carried over.
        syncGroupsListeners = new ArrayList<DataSyncListener>();
        syncContactsListeners = new ArrayList<DataSyncListener>();
        syncBlackListListeners = new ArrayList<DataSyncListener>();

        // Starts from the persisted flags, so a list synced in an earlier session is not fetched
        // again on connect.
        isGroupsSyncedWithServer = mModel.isGroupsSynced();
        isContactsSyncedWithServer = mModel.isContactSynced();
        isBlackListSyncedWithServer = mModel.isBacklistSynced();

        // create the global connection listener
        connectionListener = new EMConnectionListener() {

            @Override
            public void onDisconnected(int error) {
                // Removal and service restriction end the session at once through onUserException;
                // a login on another device first asks the app server whether this device's token
                // is still valid.
                if (error == EMError.USER_REMOVED) {
                    onUserException("account_removed");
                } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                    checkToken();
                } else if (error == EMError.SERVER_SERVICE_RESTRICTED) {
                    onUserException("user_forbidden");
                }
            }

            @Override
            public void onConnected() {
                // sync whatever has not been synced with the server yet
                if (!isGroupsSyncedWithServer || !isContactsSyncedWithServer || !isBlackListSyncedWithServer) {
                    // Each unsynced list is fetched separately and without a callback, so its
                    // result reaches only the registered DataSyncListeners; each fetch method
                    // ignores the call while its own fetch is still running.
                    if(!isGroupsSyncedWithServer) {
                        asyncFetchGroupsFromServer(null);
                    }

                    if(!isContactsSyncedWithServer) {
                        asyncFetchContactsFromServer(null);
                    }

                    if(!isBlackListSyncedWithServer) {
                        asyncFetchBlackListFromServer(null);
                    }
                }
            }
        };

        //注册连接监听
        EMClient.getInstance().addConnectionListener(connectionListener);

        // Goes through the guarded method, so a later call after login does not add a second group
        // listener.
        registerGroupAndContactListener();

        registerMessageListener();
    }

    /**
     * register group and contact listener, you need register when login
     */
    public void registerGroupAndContactListener() {

        // setContactListener replaces any earlier contact listener, while the group listener is
        // added; the flag keeps the group listener from being added twice.
        if (!isGroupAndContactListenerRegisted) {
            EMClient.getInstance().groupManager().addGroupChangeListener(new MyGroupChangeListener());
            EMClient.getInstance().contactManager().setContactListener(new MyContactListener());
            isGroupAndContactListenerRegisted = true;
        }
    }

    /**
     * 发送通知信息
     *
     * @param msg
     */
    private void notifyNewIviteMessage(InviteMessage msg) {
        // Stores the invitation, then vibrates and plays the tone only if message notifications
        // are on globally; passing null makes isMsgNotifyAllowed return just that global switch.
        InviteMessgeDao dao = InviteMessgeDao.getInstance();
        dao.saveMessage(msg);
        if (easeUI.getSettingsProvider().isMsgNotifyAllowed(null)) {
            getNotifier().vibrateAndPlayTone(null);
        }
    }

    protected void onUserException(String exception) {
        // Ends the session locally: beacon advertising stops and the stored user row is deleted,
        // both only when a user is stored, and MainActivity is opened in either case.
        User user = UserDao.getInstance().getUser();
        if(user != null) {
            BeaconUtils.getInstance().stopAdvertisements();
            UserDao.getInstance().deleteUser(user);
        }

        Intent intent = new Intent(appContext, MainActivity.class);
        // NEW_TASK is required because appContext is not an Activity; CLEAR_TOP closes the
        // activities above an existing MainActivity so it comes to the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The reason becomes a boolean extra named by the reason itself, for example
        // account_removed set to true, so MainActivity receives which case ended the session.
        intent.putExtra(exception, true);
        appContext.startActivity(intent);
    }

    private void checkToken() {
        // Asks the app server whether the stored token is still valid, after the chat server has
        // reported a login on another device.
        OkHttpUtils.get(ApiConfig.CHECK_TOKEN_URL).
                execute(new JsonCallback<Boolean>(Boolean.class) {
                    @Override
                    public void onResponse(boolean isFromCache, Boolean isValid, Request request, @Nullable Response response) {
                        // The answer is also stored on the application object; false ends the
                        // session as a conflict, and true logs back into the chat server.
                        UIUtils.getContext().mUserStatusChecked = isValid;
                        if (!isValid) {
                            onUserException("conflict");
                        } else {
                            imLogin();
                        }
                    }

                    @Override
                    public void onError(@Nullable int errorCode, @NonNull Exception exception) {

                    }
                });
    }

    private EMOptions initChatOptions() {
        LogUtils.d("init HuanXin Options");

        EMOptions options = new EMOptions();
        // set if accept the invitation automatically
        options.setAcceptInvitationAlways(false);
        // set if you need read ack
        options.setRequireAck(true);
        // set if you need delivery ack
        options.setRequireDeliveryAck(false);
        // 使用FCM方式推送通知
        options.setUseFCM(true);
        options.setFCMNumber("YOUR_FCM_SENDER_ID");
        // 小米推送
        options.setMipushConfig("YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");

        // These three options come from the model's stored settings, which is why mModel must
        // exist before this method runs.
        options.allowChatroomOwnerLeave(getModel().isChatroomOwnerLeaveAllowed());
        options.setDeleteMessagesAsExitGroup(getModel().isDeleteMessagesAsExitGroup());
        options.setAutoAcceptGroupInvitation(getModel().isAutoAcceptGroupInvitation());

        return options;
    }

    protected void setEaseUIProviders() {
        // set profile provider if you want easeUI to handle avatar and nickname
        easeUI.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {

            @Override
            public EaseUser getUser(String username) {
                // getUserInfo never returns null: it falls back from the current user to contacts,
                // then strangers, and finally to a bare record whose nickname is the id.
                Friend friend = getUserInfo(username);
                //返回一个EaseUser对象
                EaseUser easeUser = new EaseUser(friend.getId());
                // The display name prefers the remark name, then the nickname, then the username;
                // for example, an empty remark and the nickname Ann give Ann.
                String name = username;
                if (!TextUtils.isEmpty(friend.getRemarkName())) {
                    name = friend.getRemarkName();
                } else if (!TextUtils.isEmpty(friend.getNickName())) {
                    name = friend.getNickName();
                }
                easeUser.setNickname(name);
                easeUser.setAvatar(friend.getHeadshot());
                return easeUser;
            }

            @Override
            public String getUserAvatar(String username) {
                // Built from getUser, so it follows the same fallback; an empty headshot gives
                // null, otherwise the headshot is appended to ApiConfig.IMAGGE_DOWNLOAD_URL, so
                // x.png becomes that prefix followed by x.png.
                EaseUser user = getUser(username);
                return TextUtils.isEmpty(user.getAvatar()) ? null : ApiConfig.IMAGGE_DOWNLOAD_URL + user.getAvatar();
            }
        });

        // set options
        easeUI.setSettingsProvider(new EaseUI.EaseSettingsProvider() {

            @Override
            public boolean isSpeakerOpened() {
                // Each flag is read from the model on every call, so a settings change applies to
                // the next message without reinstalling the provider.
                return mModel.getSettingMsgSpeaker();
            }

            @Override
            public boolean isMsgVibrateAllowed(EMMessage message) {
                return mModel.getSettingMsgVibrate();
            }

            @Override
            public boolean isMsgSoundAllowed(EMMessage message) {
                return mModel.getSettingMsgSound();
            }

            @Override
            public boolean isMsgNotifyAllowed(EMMessage message) {
                // A null message asks only for the global switch, as notifyNewIviteMessage and
                // onNewFriend do.
                if (message == null) {
                    return mModel.getSettingMsgNotification();
                }
                if (!mModel.getSettingMsgNotification()) {
                    return false;
                } else {
                    String chatUsename = null;
                    List<String> notNotifyIds = null;
                    // get user or group id which was blocked to show message notifications
                    if (message.getChatType() == EMMessage.ChatType.Chat) {
                        chatUsename = message.getFrom();
                        notNotifyIds = mModel.getDisabledIds();
                    } else {
                        chatUsename = message.getTo();
                        notNotifyIds = mModel.getDisabledGroups();
                    }

                    if (notNotifyIds == null || !notNotifyIds.contains(chatUsename)) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        });

        // set emoji icon provider
        easeUI.setEmojiconInfoProvider(new EaseUI.EaseEmojiconInfoProvider() {
            @Override
            public EaseEmojicon getEmojiconInfo(String emojiconIdentityCode) {
                // Linear search over the example group's emojicons by identity code; an unknown
                // code returns null.
                for (EaseEmojicon emojicon : EmojiconExampleGroupData.getData().getEmojiconList()) {
                    if (emojicon.getIdentityCode().equals(emojiconIdentityCode)) {
                        return emojicon;
                    }
                }
                return null;
            }

            @Override
            public Map<String, Object> getTextEmojiconMapping() {
                // Returning null gives EaseUI no text-to-emojicon mapping.
                return null;
            }
        });

        //set notification options, will use default if you don't set it
        easeUI.getNotifier().setNotificationInfoProvider(new EaseNotifier.EaseNotificationInfoProvider() {

            @Override
            public String getTitle(EMMessage message) {
                // 优先使用备注名，其次昵称，没有资料时使用ID
                String name = message.getFrom();
                // getUserInfo always returns a record, so this branch is always taken; with an
                // empty remark the nickname is used, and for an unknown sender that nickname is
                // the sender id.
                Friend friend = getUserInfo(message.getFrom());
                if (friend != null) {
                    if (!TextUtils.isEmpty(friend.getRemarkName())) {
                        name = friend.getRemarkName();
                    } else {
                        name = friend.getNickName();
                    }
                }
                return name;
            }

            @Override
            public String getDisplayedText(EMMessage message) {
                // 设置状态栏的消息提示，文本消息中的表情码替换为[表情]，找群消息除外
                String ticker = EaseCommonUtils.getMessageDigest(message, appContext);
                // In text messages every bracketed code of two or three characters becomes the
                // marker, so hi [ab] becomes hi followed by the marker; a digest holding any of
                // the three group-find markers is left unchanged so those markers stay readable.
                if (message.getType() == EMMessage.Type.TXT && !ticker.contains("[群找]")
                        && !ticker.contains("[GroupFind]") && !ticker.contains("[グループ探し]")) {
                    ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
                }
                // The prefix uses the nickname only, never the remark name; getUserInfo is called
                // twice here and never returns null, so the else branch is not reached.
                if (getUserInfo(message.getFrom()) != null) {
                    return getUserInfo(message.getFrom()).getNickName() + ": " + ticker;
                } else {
                    return message.getFrom() + ": " + ticker;
                }
            }

            @Override
            public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
                // 在这里设置消息的通知栏摘要
                String ticker = EaseCommonUtils.getMessageDigest(message, appContext);
                if (message.getType() == EMMessage.Type.TXT && !ticker.contains("[群找]")
                        && !ticker.contains("[GroupFind]") && !ticker.contains("[グループ探し]")) {
                    ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
                }
                if (getUserInfo(message.getFrom()) != null) {
                    // Puts the message count in front; with messageNum 3 and the nickname Ann the
                    // text starts [3条]Ann: and is followed by the digest.
                    return "[" + messageNum + "条]" + getUserInfo(message.getFrom()).getNickName() + ": " + ticker;
                } else {
                    return "[" + messageNum + "条]" + message.getFrom() + ": " + ticker;
                }
            }

            @Override
            public Intent getLaunchIntent(EMMessage message) {
                // Always returns an intent to ChatActivity; the extras are added only when no call
                // is in progress.
                Intent intent = new Intent(appContext, ChatActivity.class);

                //视频通话和语音通话时，点击通知栏不会跳转到聊天页面
                if (!isVideoCalling && !isVoiceCalling) {
                    // 发生聊天信息时点击通知跳入的页面, 需要告诉应用是单聊还是群聊
                    EMMessage.ChatType chatType = message.getChatType();
                    // chatType 1 is a single chat keyed by the sender; 2 is a group chat and 3 any
                    // other type, both keyed by the target id.
                    if (chatType == EMMessage.ChatType.Chat) {// 单聊信息
                        intent.putExtra("userId", message.getFrom());
                        intent.putExtra("chatType", 1);
                    } else { // 群聊信息
                        // message.getTo()为群聊id
                        intent.putExtra("userId", message.getTo());
                        if (chatType == EMMessage.ChatType.GroupChat) {
                            intent.putExtra("chatType", 2);
                        } else {
                            intent.putExtra("chatType", 3);
                        }
                    }
                }
                return intent;
            }

            @Override
            public int getSmallIcon(EMMessage message) {
                // The same small icon is used for every message.
                return R.drawable.notification_icon;
            }
        });
    }

    /**
     * Reacts to contact events from the SDK by updating contacts, strangers and invitation
     * records, then broadcasting action_contact_changed.
     */
    public class MyContactListener implements EMContactListener {
        @Override
        public void onContactAdded(String username) {
            // Passes the live contact map as the local map and a fresh map for the lookup result.
            loadUserInfo(getContactsMap(), new HashMap<String, Friend>(), username);
        }

        /**
         * Fetches the new contact's profile; the contact is saved only when the local map does not
         * hold it yet, and the result is then merged into that map under the username.
         */
        private void loadUserInfo(final Map<String, Friend> localUsers, final Map<String, Friend> toAddUsers, final String username) {
            getUserProfileManager().asyncGetUserInfo(username, new EMValueCallBack<Friend>() {
                @Override
                public void onSuccess(Friend friend) {
                    if (friend != null) {
                        if (!localUsers.containsKey(username)) {
                            saveContact(friend);
                        }
                        toAddUsers.put(username, friend);
                    } else {
                        toAddUsers.put(username, friend);
                    }
                    // Merging into the live map lets getContactsMap callers see the new entry
                    // before the broadcast goes out.
                    localUsers.putAll(toAddUsers);
                    //save invitation as messages
                    List<InviteMessage> messages = InviteMessgeDao.getInstance().getMessagesListWithUsername(username);
                    if (messages != null) {
                        for (InviteMessage message : messages) {
                            InviteMessgeDao.getInstance().updateMessage(message.getId(), InviteMessage.InviteMesageStatus.BEAGREED.ordinal());
                        }
                    }
                    broadcastManager.sendBroadcast(new Intent("action_contact_changed"));
                }

                @Override
                public void onError(int error, String errorMsg) {
                    // Retried after a pause, so a lasting failure does not ask again at once.
                    UIUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadUserInfo(localUsers, toAddUsers, username);
                        }
                    }, RETRY_DELAY);
                }
            });
        }

        @Override
        public void onContactDeleted(String username) {
            // Removes the contact from memory, the friend table and the stored invitations, then
            // deletes the conversation through the chat manager.
            IMHelper.getInstance().getContactsMap().remove(username);
            FriendDao.getInstance().deleteContact(username);
            InviteMessgeDao.getInstance().deleteMessage(username);
            EMClient.getInstance().chatManager().deleteConversation(username, true);
            //删除掉的话也更新下ui
            broadcastManager.sendBroadcast(new Intent("action_contact_changed"));
        }

        @Override
        public void onContactInvited(String username, String reason) {
            //收到好友邀请
            List<String> blackList = EMClient.getInstance().contactManager().getBlackListUsernames();
            // Invitations from blacklisted users are dropped without being stored or notified.
            if (blackList.contains(username)) {
                return;
            }
            //删除此用户之前的好友邀请
            List<InviteMessage> messages = InviteMessgeDao.getInstance().getMessagesList();
            // Earlier person-to-person invitations from this user, those without a group id, are
            // cleared before the new one is stored; deleteMessage runs once for each matching
            // record.
            for (InviteMessage message : messages) {
                if (message.getGroupId() == null && message.getUsername().equals(username)) {
                    InviteMessgeDao.getInstance().deleteMessage(username);
                }
            }

            //去本地加载个人信息，没有的话从服务器获取
            Stranger stranger = StrangerDao.getInstance().getStranger(username);
            // A cached stranger avoids a network lookup; otherwise the profile is fetched, cached
            // as a stranger and then used.
            if (stranger != null) {
                sendContactInvited(Stranger.toFriend(stranger), reason);
            } else {
                loadStrangerInfo(username, reason);
            }
        }

        public void loadStrangerInfo(final String username, final String reason) {
            getUserProfileManager().asyncGetUserInfo(username, new EMValueCallBack<Friend>() {

                @Override
                public void onSuccess(Friend friend) {
                    // A null profile ends here, so no invitation is stored.
                    if (friend != null) {
                        StrangerDao.getInstance().saveStranger(Friend.toStranger(friend));
                        sendContactInvited(friend, reason);
                    }
                }

                @Override
                public void onError(int error, String errorMsg) {
                    // Retried after a pause, so a lasting failure does not ask again at once.
                    UIUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadStrangerInfo(username, reason);
                        }
                    }, RETRY_DELAY);
                }
            });
        }

        private void sendContactInvited(Friend friend, String reason) {
            // Builds a BEINVITEED record stamped with the current time in milliseconds, stores it
            // with a tone, refreshes the contact views and may then post a system notification.
            InviteMessage msg = new InviteMessage();
            msg.setUsername(friend.getId());
            msg.setTime(System.currentTimeMillis());
            msg.setReason(reason);
            msg.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
            notifyNewIviteMessage(msg);
            broadcastManager.sendBroadcast(new Intent("action_contact_changed"));
            //发送通知
            onNewFriend(friend);
        }

        public synchronized void onNewFriend(Friend friend) {
            // Fetches EaseUI here when the field has not been assigned yet.
            if (easeUI == null) {
                easeUI = EaseUI.getInstance();
            }
            if (!easeUI.getSettingsProvider().isMsgNotifyAllowed(null)) {
                return;
            }
            // 判断app是否在后台
            if (!EasyUtils.isAppRunningForeground(appContext)) {
                sendNotification(friend);
            }
        }

        protected void sendNotification(Friend friend) {
            NotificationManager mNM = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification opens MainActivity; request code 0 with FLAG_CANCEL_CURRENT
            // replaces any earlier pending intent of this kind, so all such notifications open the
            // newest intent.
            Intent intent =new Intent(UIUtils.getContext(),MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            //利用PendingIntent激活另外一个Activity,目标Activity的onCreate也可以接受到intent参数
            PendingIntent pendingInt = PendingIntent.getActivity(UIUtils.getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            // Uses the notification channel id chat; both the content text and the big text join
            // the nickname with the request string.
            Notification notification = new NotificationCompat.Builder (appContext, "chat")
                            .setAutoCancel(true)  //点击后消失
                            .setContentIntent(pendingInt) //设置点击后的事件
                            .setContentInfo(String.valueOf(1)) //设置右下角的通知数目
                            .setContentTitle(appContext.getString(R.string.new_friend)) //设置标题
                            .setContentText(friend.getNickName() + appContext.getString(R.string.request_new_friend)) //设置内容
                            .setDefaults(Notification.DEFAULT_ALL) //使用默认的系统设置
                            .setSmallIcon(R.drawable.notification_icon) //这里也可以自定义小图标
                            .setTicker(appContext.getString(R.string.new_friend))  //标题滚动
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(friend.getNickName() + appContext.getString(R.string.request_new_friend)))
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setColor(ContextCompat.getColor(appContext, R.color.notification_color))
                                    .build();

            //使用Notification
            //subId是随机生成的一个ID,这样可以一次性弹出多个推送通知
            Random random = new Random();int subId = random.nextInt();
            // A random id for each call keeps earlier friend notifications visible, since reusing
            // an id would replace the notification already shown.
            mNM.notify(subId,notification);

        }

        @Override
        public void onFriendRequestAccepted(String username) {
            // Any stored invitation with this username, whatever its status, counts as already
            // recorded, so nothing new is added.
            List<InviteMessage> msgs = InviteMessgeDao.getInstance().getMessagesList();
            for (InviteMessage message : msgs) {
                if (message.getUsername().equals(username)) {
                    return;
                }
            }
            // Otherwise a BEAGREED record is stored with a tone and the contact views are told to
            // refresh.
            InviteMessage msg = new InviteMessage();
            msg.setUsername(username);
            msg.setTime(System.currentTimeMillis());
            msg.setStatus(InviteMessage.InviteMesageStatus.BEAGREED);
            notifyNewIviteMessage(msg);
            broadcastManager.sendBroadcast(new Intent("action_contact_changed"));
        }

        @Override
        public void onFriendRequestDeclined(String username) {
            // A decline is always recorded as BEREFUSED, with no check for an existing record.
            InviteMessage msg = new InviteMessage();
            msg.setUsername(username);
            msg.setTime(System.currentTimeMillis());
            msg.setStatus(InviteMessage.InviteMesageStatus.BEREFUSED);
            notifyNewIviteMessage(msg);
            broadcastManager.sendBroadcast(new Intent("action_contact_changed"));
        }
    }

    /**
     * Logs back into the chat server with the stored user's id and chat password; with no stored
     * user, nothing happens and no retry is scheduled.
     */
    private void imLogin() {
        User user = UserDao.getInstance().getUser();
        if(user == null) {
            return;
        }
        // On success, groups and conversations are loaded into memory before the nickname and
        // profile updates.
        EMClient.getInstance().login(user.getId(), user.getHx_password(), new EMCallBack() {
            @Override
            public void onSuccess() {
                // 加载群组列表,这里是加载groupid
                EMClient.getInstance().groupManager().loadAllGroups();
                // 加载会话数据,将所有的会话加载到内存中
                EMClient.getInstance().chatManager().loadAllConversations();
                // A null BaseApplication.currentUserNick skips the update; init sets it only when
                // a stored user exists.
                boolean updatenick = BaseApplication.currentUserNick == null || EMClient.getInstance().updateCurrentUserNick(BaseApplication.currentUserNick.trim());
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }
                // Refreshes the signed-in user's own profile once the login has succeeded.
                IMHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                // Retried after a pause, so a lasting failure does not ask again at once.
                UIUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imLogin();
                    }
                }, RETRY_DELAY);
            }
        });
    }

    /**
     * Handles group events by clearing stored group invitations and broadcasting
     * action_group_changed; several handlers have no body and ignore their event.
     */
    class MyGroupChangeListener implements EMGroupChangeListener {

        @Override
        public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
            //收到加入群聊的邀请
            InviteMessgeDao.getInstance().deleteMessage(groupId);
            broadcastManager.sendBroadcast(new Intent("action_group_changed"));
        }

        @Override
        public void onInvitationAccepted(String groupId, String inviter, String reason) {
            //邀请被同意
            InviteMessgeDao dao = InviteMessgeDao.getInstance();
            dao.deleteMessage(groupId);
            // The views refresh only when the group is in the local group list; otherwise the
            // handler stops after deleting the invitation.
            boolean hasGroup = false;
            for (EMGroup group : EMClient.getInstance().groupManager().getAllGroups()) {
                if (group.getGroupId().equals(groupId)) {
                    hasGroup = true;
                    break;
                }
            }
            if (!hasGroup) return;
            broadcastManager.sendBroadcast(new Intent("action_group_changed"));
        }

        @Override
        public void onInvitationDeclined(String groupId, String invitee, String reason) {
            //邀请被拒绝
            InviteMessgeDao dao = InviteMessgeDao.getInstance();
            dao.deleteMessage(groupId);
            // Same local group check as for an accepted invitation.
            boolean hasGroup = false;
            for (EMGroup group : EMClient.getInstance().groupManager().getAllGroups()) {
                if (group.getGroupId().equals(groupId)) {
                    hasGroup = true;
                    break;
                }
            }
            if (!hasGroup) return;
            broadcastManager.sendBroadcast(new Intent("action_group_changed"));
        }

        @Override
        public void onUserRemoved(String groupId, String groupName) {
            //被群主踢的
            broadcastManager.sendBroadcast(new Intent("action_group_changed"));
        }

        @Override
        public void onGroupDestroyed(String groupId, String groupName) {
            //群组被解散
            broadcastManager.sendBroadcast(new Intent("action_group_changed"));
        }


        @Override
        public void onRequestToJoinReceived(String groupId, String groupName, String applyer, String reason) {
            // 用户申请加入群聊
            broadcastManager.sendBroadcast(new Intent("action_group_changed"));
        }

        @Override
        public void onRequestToJoinAccepted(String groupId, String groupName, String accepter) {
            //群申请被管理员同意了
            broadcastManager.sendBroadcast(new Intent("action_group_changed"));
        }

        @Override
        public void onRequestToJoinDeclined(String groupId, String groupName,
                                            String decliner, String reason) {
            //群申请被管理员拒绝
        }

        @Override
        public void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage) {

            // Auto-accepted invitations into a stored near-field room are ignored.
            if(NearFieldRoomDao.getInstance().getNearFieldRoomWirhRoomId(groupId) != null) {
                //防止在附近聊天时角色反转
                return;
            }

            // The inviter is resolved from friends, then strangers, then a server lookup that
            // caches the result as a stranger.
            Friend friend = FriendDao.getInstance().getFriend(inviter);
            if (friend != null) {
                sendNotifier(groupId, friend);
            } else {
                Stranger stranger = StrangerDao.getInstance().getStranger(inviter);
                if(stranger != null) {
                    sendNotifier(groupId, Stranger.toFriend(stranger));
                } else {
                    //本地没有这个人的个人信息
                    loadUserInfo(groupId, inviter);
                }
            }
        }

        private void loadUserInfo(final String groupId, final String inviter) {
            getUserProfileManager().asyncGetUserInfo(inviter, new EMValueCallBack<Friend>() {
                @Override
                public void onSuccess(Friend friend) {
                    // A null profile stops here, so nothing is cached.
                    if(friend == null) {
                        return;
                    }
                    StrangerDao.getInstance().saveStranger(Friend.toStranger(friend));
                    sendNotifier(groupId, friend);
                }

                @Override
                public void onError(int error, String errorMsg) {
                    // Retried after a pause, so a lasting failure does not ask again at once.
                    UIUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadUserInfo(groupId, inviter);
                        }
                    }, RETRY_DELAY);
                }
            });
        }

        private void sendNotifier(String groupId, Friend friend) {
        }

        @Override
        public void onMuteListAdded(String groupId, List<String> mutes, long muteExpire) {

        }

        @Override
        public void onMuteListRemoved(String groupId, List<String> mutes) {

        }

        @Override
        public void onAdminAdded(String groupId, String administrator) {

        }

        @Override
        public void onAdminRemoved(String groupId, String administrator) {

        }

        @Override
        public void onOwnerChanged(String groupId, String newOwner, String oldOwner) {

        }

        @Override
        public void onMemberJoined(String groupId, String member) {

        }

        @Override
        public void onMemberExited(String groupId, String member) {

        }

        @Override
        public void onAnnouncementChanged(String groupId, String announcement) {

        }

        @Override
        public void onSharedFileAdded(String groupId, EMMucSharedFile sharedFile) {

        }

        @Override
        public void onSharedFileDeleted(String groupId, String fileId) {

        }
    }

    /**
     * Builds the chat message listener and adds it to the chat manager; each call adds another
     * listener.
     */
    protected void registerMessageListener() {
        messageListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                for (final EMMessage message : messages) {
                    //刚开始可能查询不到这个from
                    NearFieldRoom room = NearFieldRoomDao.getInstance().getNearFieldRoomWirhRoomId(message.getTo());
                    boolean needNotify = true;
                    if(room != null) {
                        room.setContent(EaseCommonUtils.getMessageDigest(message, UIUtils.getContext()));
                        NearFieldRoomDao.getInstance().createOrUpdateNearFieldRoom(room);
                        //判断接收到消息的时间和离开群聊的时间是否超过三分钟,如果没有超过三分钟的话，照样能够接收到消息
                        if(System.currentTimeMillis() / 1000 - room.getQuitTime() < 180) {
                            needNotify = true;
                        } else {
                            needNotify = false;
                        }

                        //置为已读
                        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.getTo());
                        conversation.markMessageAsRead(message.getMsgId());
                    }

                    // Senders found in neither friends nor strangers are looked up first so the
                    // notification can show a name, and the lookup keeps the notify decision with
                    // it.
                    if(!checkFromIsExist(message.getFrom())) {
                        loadStrangerInfo(message, needNotify);
                    } else {
                        if(needNotify) {
                            ntifierNewMsg(message);
                        }
                    }
                }
            }

            private void loadStrangerInfo(final EMMessage message, final boolean needNotify) {
                getUserProfileManager().asyncGetUserInfo(message.getFrom(), new EMValueCallBack<Friend>() {
                    @Override
                    public void onSuccess(Friend friend) {
                        // The message is notified even when the profile is null; only the stranger
                        // cache is skipped then.
                        if (friend != null) {
                            StrangerDao.getInstance().saveStranger(Friend.toStranger(friend));
                        }
                        if(needNotify) {
                            ntifierNewMsg(message);
                        }
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        // Retried after a pause, so a lasting failure does not ask again at once.
                        UIUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadStrangerInfo(message, needNotify);
                            }
                        }, RETRY_DELAY);
                    }
                });
            }

            private void ntifierNewMsg(EMMessage msg) {
                // in background, do not refresh UI, notify it in notification bar
                if (!easeUI.hasForegroundActivies() || Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                    getNotifier().onNewMsg(msg);
                }
                // 更新桌面图标角标，最多显示99
                int unreadMsgCountTotal = getUnreadMsgCountTotal();
                if (unreadMsgCountTotal > 99) {
                    unreadMsgCountTotal = 99;
                }
                ShortcutBadger.applyCount(appContext, unreadMsgCountTotal);
            }

            private int getUnreadMsgCountTotal() {
                // Starts from the SDK total and subtracts the unread counts of chat room
                // conversations and of conversations whose last message targets a near-field room;
                // for example, a total of 10, a chat room with 3 and a near-field room with 2 give
                // 5.
                int unreadMsgCountTotal = 0;
                int chatroomUnreadMsgCount = 0;
                unreadMsgCountTotal = EMClient.getInstance().chatManager().getUnreadMsgsCount();
                for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
                    if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                        chatroomUnreadMsgCount = chatroomUnreadMsgCount + conversation.getUnreadMsgCount();
                    }
                    EMMessage lastMsg = conversation.getLastMessage();
                    // A conversation with no messages cannot be matched to a room, so it is
                    // skipped after the chat room check.
                    if(lastMsg == null) {
                        continue;
                    }

                    String userName = lastMsg.getTo();
                    NearFieldRoom room = NearFieldRoomDao.getInstance().getNearFieldRoomWirhRoomId(userName);
                    // Near-field conversations are also marked read here, so computing the badge
                    // changes their unread state.
                    if(room != null) {
                        chatroomUnreadMsgCount = chatroomUnreadMsgCount + conversation.getUnreadMsgCount();
                        //置为已读
                        conversation.markAllMessagesAsRead();
                    }
                }
                int result = unreadMsgCountTotal - chatroomUnreadMsgCount;
                return result;
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    // The action of each command body selects the update; unknown actions are
                    // ignored.
                    EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
                    if ("update_user_info".equals(cmdMsgBody.action())) {
                        try {
                            String from = message.getFrom();
                            // The sender's new nickname and headshot arrive as message attributes;
                            // if a read throws, the rest of that message's update is skipped and
                            // the next message is handled.
                            String fromNickname = message.getStringAttribute("nickname");
                            String fromHeadshot = message.getStringAttribute("headshot");

                            // When both a friend and a stranger record exist, both are updated;
                            // saveContact updates the in-memory map and the model together.
                            Friend friend = FriendDao.getInstance().getFriend(from);
                            if (friend != null) {
                                friend.setNickName(fromNickname);
                                friend.setHeadshot(fromHeadshot);
                                saveContact(friend);
                            }

                            Stranger stranger = StrangerDao.getInstance().getStranger(from);
                            if (stranger != null) {
                                stranger.setNickName(fromNickname);
                                stranger.setHeadshot(fromHeadshot);
                                StrangerDao.getInstance().saveStranger(stranger);
                            }


                            // Both broadcasts are sent because names and avatars appear in both
                            // the contact and the group views.
                            broadcastManager.sendBroadcast(new Intent("action_group_changed"));
                            broadcastManager.sendBroadcast(new Intent("action_contact_changed"));

                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    } else if ("update_group_chat".equals(cmdMsgBody.action())) {
                        //从服务器刷新已加入的群组
                        try {
                            // A blocking server call on the thread that delivers the command; if
                            // it fails, the broadcast is skipped.
                            EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                            broadcastManager.sendBroadcast(new Intent("action_group_changed"));
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
            }

            @Override
            public void onMessageDelivered(List<EMMessage> message) {
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
            }

            @Override
            public void onMessageRecalled(List<EMMessage> list) {

            }
        };

        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    /**
     * 判断是否存在该联系人
     *
     * @param from
     * @return
     */
    private boolean checkFromIsExist(String from) {
        // Only local records count, so a sender known only to the server is reported as absent.
        Friend friend = FriendDao.getInstance().getFriend(from);
        if (friend != null) {
            return true;
        }

        //判断陌生人列表是否有
        Stranger stranger = StrangerDao.getInstance().getStranger(from);
        return stranger != null;
    }
    
    /**
     * 如果尚未登录或自动登录失败，将返回false，否则将返回true
     * 判断IM服务器是否登录
     * @return
     */
    public boolean isLoggedIn() {
        // Reports whether the SDK holds a previous login; getContactsMap and each fetch check
        // this.
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * 退出登录
     *
     * @param unbindDeviceToken 是否解绑设备token
     * @param callback          callback
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        // reset runs on both success and error, so local state is cleared whatever the server
        // answers; the caller's callback, when given, is told afterwards.
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {

            @Override
            public void onSuccess() {
                reset();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }

            @Override
            public void onError(int code, String error) {
                reset();
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    /**
     * 获取消息通知类
     *
     * @return
     */
    public EaseNotifier getNotifier() {
        // Needs init to have set easeUI.
        return easeUI.getNotifier();
    }

    public IMModel getModel() {
        return mModel;
    }

    /**
     * 设置好友user list到内存中
     *
     * @param contactList
     */
    public void setContactList(Map<String, Friend> contactList) {
        // A null argument empties the current map in place instead of dropping it, so anyone
        // holding the old reference sees it empty.
        if (contactList == null) {
            if (this.contactList != null) {
                this.contactList.clear();
            }
            return;
        }

        // A non-null map replaces the field by reference, so later changes through the helper go
        // into the caller's map.
        this.contactList = contactList;
    }

    /**
     * Loads the map first when it has not been loaded, then writes the contact both to memory and
     * through the model.
     */
    public void saveContact(Friend user) {
        if (contactList == null) {
            getContactsMap();
        }
        contactList.put(user.getId(), user);
        mModel.saveContact(user);
    }

    /**
     * 获取好友user list
     *
     * @return
     */
    public Map<String, Friend> getContactsMap() {
        // Loads from the model only once while logged in; after that the same map is returned and
        // changed in place.
        if (isLoggedIn() && contactList == null) {
            contactList = mModel.getContactsMap();
        }

        // return a empty non-null object to avoid app crash
        if (contactList == null) {
            // A new empty table on each call; entries put into it are not kept.
            return new Hashtable<String, Friend>();
        }

        return contactList;
    }

    public void addUserToBlackList(String username) throws HyphenateException {
        // The conversation is removed only after the blacklist call returns; if that call throws,
        // the exception reaches the caller and the conversation stays.
        EMClient.getInstance().contactManager().addUserToBlackList(username, true);
        EMClient.getInstance().chatManager().deleteConversation(username, false);
    }

    /**
     * 更新到IM的好友列表
     * @param contacts
     */
    public void updateContactList(List<Friend> contacts) {
        // Null or empty input changes nothing; otherwise entries overwrite by id and the whole
        // merged map, not just the new items, is saved, so contactList must already be loaded.
        if(contacts != null && contacts.size() > 0) {
            for (Friend user : contacts) {
                contactList.put(user.getId(), user);
            }
            ArrayList<Friend> users = new ArrayList<Friend>();
            users.addAll(contactList.values());
            mModel.saveContactList(users);
        }
    }

    /**
     * 个人资料管理类
     * @return
     */
    public UserProfileManager getUserProfileManager() {
        if (userProManager == null) {
            userProManager = new UserProfileManager();
        }
        return userProManager;
    }

    public void addSyncContactListener(DataSyncListener listener) {
        // Null is ignored, and a listener already present is not added twice.
        if (listener == null) {
            return;
        }

        if (!syncContactsListeners.contains(listener)) {
            syncContactsListeners.add(listener);
        }
    }

    public void removeSyncContactListener(DataSyncListener listener) {
        if (listener == null) {
            return;
        }

        // Removing a listener that is not present does nothing.
        if (syncContactsListeners.contains(listener)) {
            syncContactsListeners.remove(listener);
        }
    }

    public void addSyncBlackListListener(DataSyncListener listener) {
        if (listener == null) {
            return;
        }

        if (!syncBlackListListeners.contains(listener)) {
            syncBlackListListeners.add(listener);
        }
    }

    public void removeSyncBlackListListener(DataSyncListener listener) {
        if (listener == null) {
            return;
        }

        if (syncBlackListListeners.contains(listener)) {
            syncBlackListListeners.remove(listener);
        }
    }

    /**
     * 异步从服务器获取群聊
     * @param callback
     */
    public synchronized void asyncFetchGroupsFromServer(final EMCallBack callback) {
        // Together with synchronized, the flag means only one caller starts a fetch; a second call
        // returns at once and its callback is never invoked.
        if (isSyncingGroupsWithServer) {
            return;
        }

        isSyncingGroupsWithServer = true;
        // The server call blocks, so it runs on the long-task pool; listeners and the callback are
        // invoked on that pool thread.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                    // A logout during the fetch discards the result: the list is marked unsynced,
                    // nothing is persisted and the callback is not called.
                    if(!isLoggedIn()) {
                        isGroupsSyncedWithServer = false;
                        isSyncingGroupsWithServer = false;
                        noitifyGroupSyncListeners(false);
                        return;
                    }
                    // Persisting the flag lets setGlobalListeners skip this fetch on the next
                    // start.
                    mModel.setGroupsSynced(true);

                    isGroupsSyncedWithServer = true;
                    isSyncingGroupsWithServer = false;
                    noitifyGroupSyncListeners(true);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } catch (HyphenateException e) {
                    // Every failure clears both flags, so onConnected or a caller can try again.
                    mModel.setGroupsSynced(false);
                    isGroupsSyncedWithServer = false;
                    isSyncingGroupsWithServer = false;
                    noitifyGroupSyncListeners(false);
                    if (callback != null) {
                        callback.onError(e.getErrorCode(), e.toString());
                    }
                }

            }
        });
    }

    public void noitifyGroupSyncListeners(boolean success) {
        // Called from the pool thread, so each listener receives the result on that thread.
        for (DataSyncListener listener: syncGroupsListeners) {
            listener.onSyncComplete(success);
        }
    }

    /**
     * 创建会话（不存在时）并刷新联系人界面
     * @param type
     * @param conversationId
     */
    public void createConversation(String conversationId,EMConversation.EMConversationType type){
        // Passing true creates the conversation when it does not exist yet; the broadcast makes
        // the contact views show it.
        EMClient.getInstance().chatManager().getConversation(conversationId, type, true);
        broadcastManager.sendBroadcast(new Intent("action_contact_changed"));
    }

    /**
     * 异步获取好友列表
     * @param callback
     */
    public synchronized void asyncFetchContactsFromServer(final EMValueCallBack<List<String>> callback) {
        if (isSyncingContactsWithServer) {
            return;
        }

        isSyncingContactsWithServer = true;
        ThreadManager.getLongPool().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Only usernames come from the server; details are filled from local records
                    // first and from the server afterwards.
                    List<String> usernames = EMClient.getInstance().contactManager().getAllContactsFromServer();
                    if(!isLoggedIn()) {
                        isContactsSyncedWithServer = false;
                        isSyncingContactsWithServer = false;
                        notifyContactsSyncListener(false);
                        return;
                    }
                    Map<String, Friend> contacs = new HashMap<String, Friend>();
                    ArrayList<Friend> saveUsers = new ArrayList<Friend>();
                    for (String item : usernames) {
                        // getUserInfo never returns null, so every username gets an entry, a bare
                        // record with the id as nickname when nothing local is known.
                        Friend user = getUserInfo(item);
                        //设置首字母
                        IMCommonUtils.setUserInitialLetter(user);
                        contacs.put(user.getId(), user);
                        saveUsers.add(user);
                    }
                    // Memory and the friend table are replaced wholesale, so contacts removed on
                    // the server disappear locally.
                    getContactsMap().clear();
                    getContactsMap().putAll(contacs);
                    LogUtils.d("开始清空所有好友列表");
                    FriendDao.getInstance().deleteAllContact();
                    FriendDao.getInstance().saveContactList(saveUsers);
                    mModel.setContactSynced(true);

                    // Listeners hear of success before the detail fetch finishes; the details
                    // arrive later through updateContactList and the profile manager's own
                    // listeners.
                    isContactsSyncedWithServer = true;
                    isSyncingContactsWithServer = false;
                    notifyContactsSyncListener(true);

                    //异步获取好友详细资料
                    getUserProfileManager().asyncFetchContactInfosFromServer(new EMValueCallBack<List<Friend>>() {
                        @Override
                        public void onSuccess(List<Friend> uList) {
                            updateContactList(uList);
                            getUserProfileManager().notifyContactInfosSyncListener(true);
                        }

                        @Override
                        public void onError(int error, String errorMsg) {
                        }
                    });

                    // The callback receives the raw username list right after the detail fetch
                    // starts, not after it finishes.
                    if (callback != null) {
                        callback.onSuccess(usernames);
                    }
                } catch (HyphenateException e) {
                    mModel.setContactSynced(false);
                    isContactsSyncedWithServer = false;
                    isSyncingContactsWithServer = false;
                    notifyContactsSyncListener(false);
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(e.getErrorCode(), e.toString());
                    }
                }

            }
        });
    }

    public void notifyContactsSyncListener(boolean success) {
        for (DataSyncListener listener: syncContactsListeners) {
            listener.onSyncComplete(success);
        }
    }

    /**
     * Same flow as the group fetch; the fetched usernames are passed to the callback and are not
     * stored here.
     */
    public void asyncFetchBlackListFromServer(final EMValueCallBack<List<String>> callback) {
        if (isSyncingBlackListWithServer) {
            return;
        }

        isSyncingBlackListWithServer = true;

        ThreadManager.getLongPool().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    List<String> usernames = EMClient.getInstance().contactManager().getBlackListFromServer();
                    if(!isLoggedIn()) {
                        isBlackListSyncedWithServer = false;
                        isSyncingBlackListWithServer = false;
                        notifyBlackListSyncListener(false);
                        return;
                    }
                    mModel.setBlacklistSynced(true);

                    isBlackListSyncedWithServer = true;
                    isSyncingBlackListWithServer = false;
                    notifyBlackListSyncListener(true);
                    if (callback != null) {
                        callback.onSuccess(usernames);
                    }
                } catch (HyphenateException e) {
                    mModel.setBlacklistSynced(false);

                    isBlackListSyncedWithServer = false;
                    isSyncingBlackListWithServer = false;
                    notifyBlackListSyncListener(false);
                    e.printStackTrace();

                    if (callback != null) {
                        callback.onError(e.getErrorCode(), e.toString());
                    }
                }

            }
        });
    }

    public void refreshUI() {
        // Asks both the group views and the contact views to reload.
        broadcastManager.sendBroadcast(new Intent("action_group_changed"));
        broadcastManager.sendBroadcast(new Intent("action_contact_changed"));
    }

    public void notifyBlackListSyncListener(boolean success) {
        for (DataSyncListener listener: syncBlackListListeners) {
            listener.onSyncComplete(success);
        }
    }

    /**
     * 通过Id获取个人信息
     * @param userId
     * @return
     */
    private Friend getUserInfo(String userId) {
        // The signed-in user is built from the profile manager's current user, copying the
        // nickname, headshot, beacon data and telephone.
        if (userId.equals(EMClient.getInstance().getCurrentUser())) {
            User user = getUserProfileManager().getCurrentUserInfo();
            Friend friend = new Friend();
            friend.setId(userId);
            friend.setNickName(user.getNickname());
            friend.setHeadshot(user.getHeadshot());
            friend.setBeaconJson(user.getBeaconJson());
            friend.setBeacon(user.getBeacon());
            friend.setTelephone(user.getTelephone());
            return friend;
        } else {
            // Other ids come from the contact map, then the stranger table, then a bare record; an
            // unknown id u1 yields a Friend whose id and nickname are both u1.
            Friend friend = getContactsMap().get(userId);
            if(friend != null) {
                return friend;
            } else {
                //从陌生人这里再取一次
                Stranger stranger = StrangerDao.getInstance().getStranger(userId);
                if(stranger != null) {
                    return Stranger.toFriend(stranger);
                } else {
                    //如果连陌生人都没有，那么就是默认的了
                    Friend defaultFriend = new Friend();
                    defaultFriend.setId(userId);
                    defaultFriend.setNickName(userId);
                    return defaultFriend;
                }
            }
        }
    }

    /**
     * 判断是否正在同步联系人
     * @return
     */
    public boolean isSyncingContactsWithServer() {
        return isSyncingContactsWithServer;
    }

    /**
     * 判断是否已从服务器同步联系人
     * @return
     */
    public boolean isContactsSyncedWithServer() {
        return isContactsSyncedWithServer;
    }

    /**
     * Returns the helper to its logged-out state: the syncing and synced flags are cleared in
     * memory and in the model, the registration guard is cleared, contacts are emptied in memory
     * and in the friend table, and the profile manager is reset.
     */
    synchronized void reset() {
        isSyncingGroupsWithServer = false;
        isSyncingContactsWithServer = false;
        isSyncingBlackListWithServer = false;

        mModel.setGroupsSynced(false);
        mModel.setContactSynced(false);
        mModel.setBlacklistSynced(false);

        isGroupsSyncedWithServer = false;
        isContactsSyncedWithServer = false;
        isBlackListSyncedWithServer = false;

        isGroupAndContactListenerRegisted = false;

        setContactList(null);
        FriendDao.getInstance().deleteAllContact();
        getUserProfileManager().reset();
        // The database is closed last, after the friend table has been emptied.
        SQLiteHelper.getInstance().closeDB();
    }

    /**
     * Receives true when a sync finishes and false on failure or on a logout during the fetch; the
     * fetch methods call it from a background thread.
     */
    public interface DataSyncListener {
        /**
         * 同步数据完成
         *
         * @param success true 数据同步成功，否则同步失败
         */
        void onSyncComplete(boolean success);
    }

    public void pushActivity(Activity activity) {
        // Forwards to EaseUI's activity stack.
        easeUI.pushActivity(activity);
    }

    public void popActivity(Activity activity) {
        easeUI.popActivity(activity);
    }

    /**
     * 清除通知
     * @param from
     */
    public void cancelNotificaton(String from) {
        // Clears the notification EaseUI posted for this sender.
        easeUI.getNotifier().cancelNotificaton(from);
    }
}
