package com.hyphenate.chat;

/**
 * Stand-in for the IM SDK's EMGroupInfo: only the base class of the app's IMGroupInfo; nothing
 * reads a group's id or name from it.
 */
public class EMGroupInfo {

    public EMGroupInfo(String groupId, String groupName) {
    }
}
