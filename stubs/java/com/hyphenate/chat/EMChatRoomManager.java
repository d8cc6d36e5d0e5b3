package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

/**
 * Stand-in for the IM SDK's EMChatRoomManager: joining chat rooms on the in-memory chat
 * server. The app's backend makes the rooms (near-field rooms); joining any other id fails.
 */
public class EMChatRoomManager {

    EMChatRoomManager() {
    }

    public void joinChatRoom(String roomId, final EMValueCallBack<EMChatRoom> callback) {
        EMChatRoom room = null;
        HyphenateException error = null;
        try {
            room = EMChatServer.getInstance().joinChatRoom(roomId, EMClient.getInstance().requireUser());
        } catch (HyphenateException e) {
            error = e;
        }
        final EMChatRoom joined = room;
        final HyphenateException failure = error;
        EMClient.post(new Runnable() {
            @Override
            public void run() {
                if (failure == null) {
                    callback.onSuccess(joined);
                } else {
                    callback.onError(failure.getErrorCode(), failure.getMessage());
                }
            }
        });
    }

    public EMChatRoom getChatRoom(String roomId) {
        return EMChatServer.getInstance().chatRoom(roomId);
    }
}
