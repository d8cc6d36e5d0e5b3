/*
 * Chat settings and contact cache reached through a single object. Each method forwards to the
 * PreferenceManager, FriendDao or PrefDao singleton and keeps nothing of its own. The constructor
 * initialises PreferenceManager with the context, so an IMModel has to exist before the getters
 * and setters that go through PreferenceManager.getInstance are used.
 */
package com.ralnotec.beaparty.xmpp;

import android.content.Context;

import com.ralnotec.beaparty.contacts.domains.Friend;
import com.ralnotec.beaparty.contacts.repositorys.dao.FriendDao;
import com.ralnotec.beaparty.contacts.repositorys.dao.PrefDao;
import com.ralnotec.beaparty.sp.PreferenceManager;

import java.util.List;
import java.util.Map;

/**
 * 聊天的设置和联系人缓存. The settings and sync flags live in PreferenceManager, the contacts in
 * FriendDao and the do-not-disturb lists in PrefDao.
 */
public class IMModel {

    public IMModel(Context context) {
        // IMHelper reads the chat options before it calls PreferenceManager.init itself.
        PreferenceManager.init(context);
    }

    /**
     * Returns true whenever the DAO call returns without throwing; the result does not come from
     * the DAO.
     */
    public boolean saveContact(Friend friend) {
        FriendDao.getInstance().saveContact(friend);
        return true;
    }

    public void saveContactList(List<Friend> contactList) {
        FriendDao.getInstance().saveContactList(contactList);
    }

    /**
     * Its keys are what UserProfileManager sends to the server as the friend ids to look up.
     */
    public Map<String, Friend> getContactsMap() {
        return FriendDao.getInstance().getContactList();
    }

    /**
     * Notification, sound and vibrate each come as a setter and getter pair backed by the same
     * PreferenceManager value; speaker is only read here.
     */
    public void setSettingMsgNotification(boolean paramBoolean) {
        PreferenceManager.getInstance().setSettingMsgNotification(paramBoolean);
    }

    public boolean getSettingMsgNotification() {
        return PreferenceManager.getInstance().getSettingMsgNotification();
    }

    public void setSettingMsgSound(boolean paramBoolean) {
        PreferenceManager.getInstance().setSettingMsgSound(paramBoolean);
    }

    public boolean getSettingMsgSound() {
        return PreferenceManager.getInstance().getSettingMsgSound();
    }

    public void setSettingMsgVibrate(boolean paramBoolean) {
        PreferenceManager.getInstance().setSettingMsgVibrate(paramBoolean);
    }

    public boolean getSettingMsgVibrate() {
        return PreferenceManager.getInstance().getSettingMsgVibrate();
    }

    public boolean getSettingMsgSpeaker() {
        return PreferenceManager.getInstance().getSettingMsgSpeaker();
    }

    /**
     * Both lists come straight from PrefDao, read afresh on every call.
     */
    public List<String> getDisabledGroups() {
        return PrefDao.getInstance().getDisabledGroups();
    }

    public List<String> getDisabledIds() {
        return PrefDao.getInstance().getDisabledIds();
    }

    public boolean isChatroomOwnerLeaveAllowed() {
        return PreferenceManager.getInstance().isChatroomOwnerLeaveAllowed();
    }

    public boolean isDeleteMessagesAsExitGroup() {
        return PreferenceManager.getInstance().isDeleteMessagesAsExitGroup();
    }

    public boolean isAutoAcceptGroupInvitation() {
        return PreferenceManager.getInstance().isAutoAcceptGroupInvitation();
    }

    /**
     * The three sync flags (groups, contacts, blacklist) are written and read only through
     * PreferenceManager.
     */
    public void setGroupsSynced(boolean synced) {
        PreferenceManager.getInstance().setGroupsSynced(synced);
    }

    public boolean isGroupsSynced() {
        return PreferenceManager.getInstance().isGroupsSynced();
    }

    public void setContactSynced(boolean synced) {
        PreferenceManager.getInstance().setContactSynced(synced);
    }

    public boolean isContactSynced() {
        return PreferenceManager.getInstance().isContactSynced();
    }

    public void setBlacklistSynced(boolean synced) {
        PreferenceManager.getInstance().setBlacklistSynced(synced);
    }

    /**
     * Reads the flag written by setBlacklistSynced.
     */
    public boolean isBacklistSynced() {
        return PreferenceManager.getInstance().isBlacklistSynced();
    }
}
