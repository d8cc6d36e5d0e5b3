package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM SDK's EMGroup: a group on the in-memory chat server, its owner first among
 * its members.
 */
public class EMGroup {

    private final String groupId;
    private final String groupName;
    private final String owner;
    final List<String> members = new ArrayList<>();

    EMGroup(String groupId, String groupName, String owner) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.owner = owner;
        members.add(owner);
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getOwner() {
        return owner;
    }

    public List<String> getMembers() {
        synchronized (EMChatServer.getInstance()) {
            return new ArrayList<>(members);
        }
    }
}
