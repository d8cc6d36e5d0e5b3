package com.hyphenate.chat;

/**
 * Stand-in for the IM SDK's EMGroupInfo: a group's id and name, as a group list shows them.
 */
public class EMGroupInfo {

    private String groupId;
    private String groupName;

    public EMGroupInfo(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
