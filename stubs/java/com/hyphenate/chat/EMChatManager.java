package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IM SDK's EMChatManager: the signed-in user's conversations on the in-memory chat
 * server, sending, and the listeners that get what arrives. Everything is in memory, so the load
 * calls have nothing to do.
 */
public class EMChatManager {

    final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * The message lands in its conversation at once; its status callback follows on the main
     * thread.
     */
    public void sendMessage(final EMMessage message) {
        // Routing finishes before sendMessage returns, so the receivers already hold their copies
        // by then. The SDK sends in the background instead.
        message.status = EMMessage.Status.INPROGRESS;
        int code = 0;
        String error = null;
        try {
            EMChatServer.getInstance().route(EMClient.getInstance().requireUser(), message);
        } catch (HyphenateException e) {
            code = e.getErrorCode();
            error = e.getMessage();
        }
        final int errorCode = code;
        final String errorText = error;
        EMClient.post(new Runnable() {
            @Override
            public void run() {
                message.status = errorCode == 0 ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
                if (message.callback == null) {
                    return;
                }
                if (errorCode == 0) {
                    message.callback.onSuccess();
                } else {
                    message.callback.onError(errorCode, errorText);
                }
            }
        });
    }

    public void loadAllConversations() {
    }

    public EMConversation getConversation(String id) {
        return getConversation(id, null, false);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        return EMChatServer.getInstance().conversation(EMClient.getInstance().getCurrentUser(), id, type, createIfNotExists);
    }

    public Map<String, EMConversation> getAllConversations() {
        return EMChatServer.getInstance().conversations(EMClient.getInstance().getCurrentUser());
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /**
     * The deleteMessages flag is ignored, so the conversation and its messages always go together.
     * The SDK keeps the stored messages when the flag is false.
     */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        return EMChatServer.getInstance().deleteConversation(EMClient.getInstance().getCurrentUser(), id);
    }
}
