package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IM SDK's EMContactManager: the signed-in user's friends, friend requests and
 * blacklist on the in-memory chat server. setContactListener adds a listener (several screens
 * listen at once); the events come from the server as the other users act.
 */
public class EMContactManager {

    final List<EMContactListener> listeners = new CopyOnWriteArrayList<>();

    EMContactManager() {
    }

    public void setContactListener(EMContactListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeContactListener(EMContactListener listener) {
        listeners.remove(listener);
    }

    /** Sends a friend request. */
    public void addContact(String username, String reason) throws HyphenateException {
        EMChatServer.getInstance().addContact(EMClient.getInstance().requireUser(), username, reason);
    }

    public void acceptInvitation(String username) throws HyphenateException {
        EMChatServer.getInstance().acceptInvitation(EMClient.getInstance().requireUser(), username);
    }

    public void declineInvitation(String username) throws HyphenateException {
        EMChatServer.getInstance().declineInvitation(EMClient.getInstance().requireUser(), username);
    }

    public void deleteContact(String username) throws HyphenateException {
        EMChatServer.getInstance().deleteContact(EMClient.getInstance().requireUser(), username);
    }

    public List<String> getAllContactsFromServer() throws HyphenateException {
        return EMChatServer.getInstance().contacts(EMClient.getInstance().requireUser());
    }

    public List<String> getBlackListFromServer() throws HyphenateException {
        return EMChatServer.getInstance().blackList(EMClient.getInstance().requireUser());
    }

    public List<String> getBlackListUsernames() {
        String user = EMClient.getInstance().getCurrentUser();
        return user == null ? new ArrayList<String>() : EMChatServer.getInstance().blackList(user);
    }

    /** Blocks the user's messages and friend requests; both is not needed here. */
    public void addUserToBlackList(String username, boolean both) throws HyphenateException {
        EMChatServer.getInstance().setBlocked(EMClient.getInstance().requireUser(), username, true);
    }

    public void removeUserFromBlackList(String username) throws HyphenateException {
        EMChatServer.getInstance().setBlocked(EMClient.getInstance().requireUser(), username, false);
    }
}
