package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

/**
 * Stand-in for the chat server's admin interface, which the app's backend calls (the SDK has no
 * such class): the groups and rooms the backend hands out, made and kept on EMChatServer. Its
 * methods answer those of the backend's link (beaparty.server.ChatGroups.Server) one by one; the
 * host that starts the backend beside the app connects the two (AppTestRunner).
 */
public class EMChatServerAdmin {

    public void createGroup(String groupId, String owner, String name) throws HyphenateException {
        EMChatServer.getInstance().createGroup(groupId, owner, name, new String[0], null);
    }

    public void joinGroup(String groupId, String user) throws HyphenateException {
        EMChatServer.getInstance().joinGroup(groupId, user);
    }

    public void leaveGroup(String groupId, String user) throws HyphenateException {
        EMChatServer.getInstance().leaveGroup(groupId, user);
    }

    public void createChatRoom(String roomId) {
        EMChatServer.getInstance().createChatRoom(roomId);
    }
}
