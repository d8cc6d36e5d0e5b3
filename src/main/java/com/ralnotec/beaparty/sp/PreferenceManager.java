/*
 * Stores the chat message settings and the sync flags for groups, contacts and the blacklist under
 * fixed keys in its own preferences file. Each getter passes its own default to getValue. The
 * default is true for all seven message and group settings and false for the three sync flags. The
 * setters write single keys through CommonSp's setValue.
 */
package com.ralnotec.beaparty.sp;

import android.content.Context;

/**
 * @desc 存放聊天(IM)的各项设置和同步状态. IMHelper.init calls init(Context) once, before IMModel
 * reads and writes it through getInstance().
 */
public class PreferenceManager extends CommonSp {

    private static final String SP_NAME = "im_sp_info";

    private static final String SETTING_MSG_NOTIFICATION = "setting_msg_notification";
    private static final String SETTING_MSG_SOUND = "setting_msg_sound";
    private static final String SETTING_MSG_VIBRATE = "setting_msg_vibrate";
    private static final String SETTING_MSG_SPEAKER = "setting_msg_speaker";
    private static final String SETTING_CHATROOM_OWNER_LEAVE = "setting_chatroom_owner_leave";
    private static final String SETTING_DELETE_MESSAGES_WHEN_EXIT_GROUP = "setting_delete_messages_when_exit_group";
    private static final String SETTING_AUTO_ACCEPT_GROUP_INVITATION = "setting_auto_accept_group_invitation";
    private static final String GROUPS_SYNCED = "groups_synced";
    private static final String CONTACT_SYNCED = "contact_synced";
    private static final String BLACKLIST_SYNCED = "blacklist_synced";

    private PreferenceManager(Context context) {
        super(context, SP_NAME);
    }

    private static PreferenceManager instance;

    /**
     * Being synchronized, together with the null check, makes repeat calls do nothing, so the
     * first Context is the one used. The application context is taken so the singleton holds no
     * Activity.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new PreferenceManager(context.getApplicationContext());
        }
    }

    /**
     * Null until init(Context) has run.
     */
    public static PreferenceManager getInstance() {
        return instance;
    }

    /**
     * 新消息通知
     */
    public void setSettingMsgNotification(boolean settingMsgNotification) {
        setValue(SETTING_MSG_NOTIFICATION, settingMsgNotification);
    }

    public boolean getSettingMsgNotification() {
        return getValue(SETTING_MSG_NOTIFICATION, true);
    }

    /**
     * 声音
     */
    public void setSettingMsgSound(boolean settingMsgSound) {
        setValue(SETTING_MSG_SOUND, settingMsgSound);
    }

    public boolean getSettingMsgSound() {
        return getValue(SETTING_MSG_SOUND, true);
    }

    /**
     * 震动
     */
    public void setSettingMsgVibrate(boolean settingMsgVibrate) {
        setValue(SETTING_MSG_VIBRATE, settingMsgVibrate);
    }

    public boolean getSettingMsgVibrate() {
        return getValue(SETTING_MSG_VIBRATE, true);
    }

    /**
     * 扬声器播放语音
     */
    public boolean getSettingMsgSpeaker() {
        // This class has no setter for this key, and the getter passes true as the default. The
        // same holds for the next three settings.
        return getValue(SETTING_MSG_SPEAKER, true);
    }

    /**
     * 聊天室所有者可以退出
     */
    public boolean isChatroomOwnerLeaveAllowed() {
        return getValue(SETTING_CHATROOM_OWNER_LEAVE, true);
    }

    /**
     * 退出群时删除聊天记录
     */
    public boolean isDeleteMessagesAsExitGroup() {
        return getValue(SETTING_DELETE_MESSAGES_WHEN_EXIT_GROUP, true);
    }

    /**
     * 自动同意群邀请
     */
    public boolean isAutoAcceptGroupInvitation() {
        return getValue(SETTING_AUTO_ACCEPT_GROUP_INVITATION, true);
    }

    /**
     * 群组是否已和服务器同步
     */
    public void setGroupsSynced(boolean groupsSynced) {
        setValue(GROUPS_SYNCED, groupsSynced);
    }

    /**
     * The default is false, so group sync counts as not done until setGroupsSynced(true) is
     * called. The contact and blacklist flags work the same way.
     */
    public boolean isGroupsSynced() {
        return getValue(GROUPS_SYNCED, false);
    }

    /**
     * 联系人是否已和服务器同步
     */
    public void setContactSynced(boolean contactSynced) {
        setValue(CONTACT_SYNCED, contactSynced);
    }

    public boolean isContactSynced() {
        return getValue(CONTACT_SYNCED, false);
    }

    /**
     * 黑名单是否已和服务器同步
     */
    public void setBlacklistSynced(boolean blacklistSynced) {
        setValue(BLACKLIST_SYNCED, blacklistSynced);
    }

    public boolean isBlacklistSynced() {
        return getValue(BLACKLIST_SYNCED, false);
    }
}
