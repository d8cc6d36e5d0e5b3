package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IM SDK's EMClient: the app's one chat session with the in-memory chat server
 * (EMChatServer). login accepts the id and password the app's backend issued (the first login of
 * an id records its password, a later one must match it); the session lasts until logout or until
 * the server ends it. The signed-in user is kept in the app's SharedPreferences, so init restores the
 * session in a new process. Asynchronous results are posted to the main thread.
 */
public class EMClient {

    private static EMClient sInstance;

    private final EMChatManager chatManager = new EMChatManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatRoomManager chatroomManager = new EMChatRoomManager();
    final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private volatile String currentUser;
    private SharedPreferences prefs;

    private EMClient() {
    }

    public static synchronized EMClient getInstance() {
        if (sInstance == null) sInstance = new EMClient();
        return sInstance;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatroomManager;
    }

    /** Restores the session kept by the last login, as the SDK does when the app starts. */
    public synchronized void init(Context context, EMOptions options) {
        prefs = context.getSharedPreferences("hyphenate_session", Context.MODE_PRIVATE);
        currentUser = prefs.getString("current_user", null);
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void login(String username, String password, final EMCallBack callback) {
        final int error;
        synchronized (this) {
            if (TextUtils.isEmpty(username)) {
                error = EMError.INVALID_USER_NAME;
            } else if (TextUtils.isEmpty(password)) {
                error = EMError.INVALID_PASSWORD;
            } else if (currentUser != null && !currentUser.equals(username)) {
                error = EMError.USER_ALREADY_LOGIN;
            } else if (!EMChatServer.getInstance().checkPassword(username, password)) {
                error = EMError.USER_AUTHENTICATION_FAILED;
            } else {
                error = 0;
                currentUser = username;
                if (prefs != null) prefs.edit().putString("current_user", username).apply();
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (error != 0) {
                    callback.onError(error, "login failed: " + error);
                    return;
                }
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onConnected();
                }
                callback.onSuccess();
            }
        });
    }

    public void logout(boolean unbindToken, final EMCallBack callback) {
        endSession();
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean updateCurrentUserNick(String nickname) {
        return currentUser != null && !TextUtils.isEmpty(nickname);
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    synchronized void endSession() {
        currentUser = null;
        if (prefs != null) prefs.edit().remove("current_user").apply();
    }

    /** The signed-in user, for calls that need one. */
    String requireUser() throws HyphenateException {
        String user = currentUser;
        if (user == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        return user;
    }

    boolean isOnline(String user) {
        return user != null && user.equals(currentUser);
    }

    /** The server drops the connection; these codes also end the session, as the real server does. */
    void connectionLost(int error) {
        if (currentUser == null) {
            return;
        }
        if (error == EMError.USER_LOGIN_ANOTHER_DEVICE || error == EMError.USER_REMOVED
                || error == EMError.SERVER_SERVICE_RESTRICTED) {
            endSession();
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(error);
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
