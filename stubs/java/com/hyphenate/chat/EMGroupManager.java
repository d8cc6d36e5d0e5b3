package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IM SDK's EMGroupManager: the groups of the signed-in user on the in-memory chat
 * server. Invited users become members at once. Everything is in memory, so loadAllGroups has
 * nothing to do.
 */
public class EMGroupManager {

    public enum EMGroupStyle { EMGroupStylePublicOpenJoin }

    final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMGroupManager() {
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void loadAllGroups() {
    }

    public List<EMGroup> getAllGroups() {
        String user = EMClient.getInstance().getCurrentUser();
        return user == null ? new ArrayList<EMGroup>() : EMChatServer.getInstance().groupsOf(user);
    }

    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        return EMChatServer.getInstance().groupsOf(EMClient.getInstance().requireUser());
    }

    /** The group, if the signed-in user is in it; null otherwise. */
    public EMGroup getGroup(String groupId) {
        for (EMGroup group : getAllGroups()) {
            if (group.getGroupId().equals(groupId)) {
                return group;
            }
        }
        return null;
    }

    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason, EMGroupOptions option) throws HyphenateException {
        if (allMembers.length + 1 > option.maxUsers) {
            throw new HyphenateException(EMError.GROUP_MEMBERS_FULL, "more than " + option.maxUsers + " members");
        }
        return EMChatServer.getInstance().createGroup(null, EMClient.getInstance().requireUser(), groupName, allMembers, reason);
    }

    public void joinGroup(String groupId) throws HyphenateException {
        EMChatServer.getInstance().joinGroup(groupId, EMClient.getInstance().requireUser());
    }
}
