/*
 * Fetches the user's own profile and friends' profiles from the app server over HTTP and passes
 * them to callers through Hyphenate's EMValueCallBack. It also keeps a list of listeners for
 * contact-profile syncs. init creates that list, so init must run before any listener method.
 * reset empties the list but leaves it in place.
 */
package com.ralnotec.beaparty.xmpp.manager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.lzy.okhttputils.OkHttpUtils;
import com.ralnotec.beaparty.callback.JsonCallback;
import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.contacts.domains.Friend;
import com.ralnotec.beaparty.me.domains.User;
import com.ralnotec.beaparty.me.repositorys.dao.UserDao;
import com.ralnotec.beaparty.xmpp.IMHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 用户资料管理：从服务器获取自己和好友的资料
 */
public class UserProfileManager {

    /**
     * 好友资料同步的监听
     */
    private List<IMHelper.DataSyncListener> syncContactInfosListeners;

    /**
     * Makes init idempotent: a second call returns true without replacing the list, so listeners
     * already registered stay.
     */
    private boolean sdkInited = false;

    public synchronized boolean init(Context context) {
        if (sdkInited) {
            return true;
        }
        syncContactInfosListeners = new ArrayList<>();
        sdkInited = true;
        return true;
    }

    /**
     * Null and duplicate listeners are ignored, so each listener is called at most once per
     * notification.
     */
    public void addSyncContactInfoListener(IMHelper.DataSyncListener listener) {
        if (listener == null) {
            return;
        }
        if (!syncContactInfosListeners.contains(listener)) {
            syncContactInfosListeners.add(listener);
        }
    }

    public void removeSyncContactInfoListener(IMHelper.DataSyncListener listener) {
        if (listener == null) {
            return;
        }
        syncContactInfosListeners.remove(listener);
    }

    public void notifyContactInfosSyncListener(boolean success) {
        // Iterates over a copy, so a listener that removes itself inside onSyncComplete does not
        // disturb the loop.
        for (IMHelper.DataSyncListener listener : new ArrayList<>(syncContactInfosListeners)) {
            listener.onSyncComplete(success);
        }
    }

    /**
     * 按好友id批量获取好友资料
     */
    public void asyncFetchContactInfosFromServer(final EMValueCallBack<List<Friend>> callback) {
        // The ids are the keys of the cached contacts map, posted as a JSON array such as
        // ["a","b"]; an empty cache posts [].
        List<String> ids = new ArrayList<>(IMHelper.getInstance().getContactsMap().keySet());
        OkHttpUtils.post(ApiConfig.FREIEND_SEARCH_URL)
                .postJson(JSON.toJSONString(ids))
                .execute(new JsonCallback<List<Friend>>(new TypeReference<List<Friend>>() {}.getType()) {
                    @Override
                    public void onResponse(boolean isFromCache, List<Friend> friends, Request request, @Nullable Response response) {
                        // A null body becomes an empty list, so the callback always receives a
                        // list.
                        callback.onSuccess(friends == null ? new ArrayList<Friend>() : friends);
                    }

                    @Override
                    public void onError(@Nullable int code, @NonNull Exception e) {
                        // The HTTP error code and the exception's message are passed on as the
                        // callback's error.
                        callback.onError(code, e.getMessage());
                    }
                });
    }

    /**
     * Synchronized like init, so clearing cannot interleave with initialisation.
     */
    public synchronized void reset() {
        syncContactInfosListeners.clear();
    }

    public synchronized User getCurrentUserInfo() {
        return UserDao.getInstance().getUser();
    }

    /**
     * 从服务器更新自己的昵称和头像
     */
    public void asyncGetCurrentUserInfo() {
        asyncGetUserInfo(EMClient.getInstance().getCurrentUser(), new EMValueCallBack<Friend>() {
            @Override
            public void onSuccess(Friend friend) {
                User user = UserDao.getInstance().getUser();
                // The stored user changes only when the answer's id matches the stored user's id.
                // The friend's nickname and headshot then replace the stored ones and are saved.
                // Any other answer, and any error, leaves the stored user as it was.
                if (friend != null && user != null && user.getId().equals(friend.getId())) {
                    user.setNickname(friend.getNickName());
                    user.setHeadshot(friend.getHeadshot());
                    UserDao.getInstance().saveUser(user);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
            }
        });
    }

    /**
     * The id is appended directly to GET_USER_INFO_URL. The parsed Friend goes to the callback as
     * it is and may be null.
     */
    public void asyncGetUserInfo(final String userId, final EMValueCallBack<Friend> callback) {
        OkHttpUtils.get(ApiConfig.GET_USER_INFO_URL + userId)
                .execute(new JsonCallback<Friend>(Friend.class) {
                    @Override
                    public void onResponse(boolean isFromCache, Friend friend, Request request, @Nullable Response response) {
                        callback.onSuccess(friend);
                    }

                    @Override
                    public void onError(@Nullable int code, @NonNull Exception e) {
                        callback.onError(code, e.getMessage());
                    }
                });
    }
}
