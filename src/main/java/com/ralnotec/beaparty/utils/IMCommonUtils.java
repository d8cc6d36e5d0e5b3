/*
 * Shared helpers for the chat screens. One checks connectivity through the system
 * ConnectivityManager. One picks a sort letter for a Friend from its remark or nick name, using
 * PingYinUtil. One finds a display name for a user id by asking FriendDao first and StrangerDao
 * second. No state is kept between calls.
 */
package com.ralnotec.beaparty.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.ralnotec.beaparty.contacts.domains.Friend;
import com.ralnotec.beaparty.contacts.domains.Stranger;
import com.ralnotec.beaparty.contacts.repositorys.dao.FriendDao;
import com.ralnotec.beaparty.contacts.repositorys.dao.StrangerDao;

/**
 * 聊天模块的公共工具
 */
public class IMCommonUtils {

    /**
     * 检测网络是否可用
     */
    public static boolean isNetWorkConnected(Context context) {
        // A null context or a missing service counts as offline rather than throwing.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 设置联系人的首字母 from the name shown for the friend (remark name, else nick name): A to Z
     * for a Latin letter or a common Chinese character, "#" for anything else. Contact lists sort
     * "#" last.
     */
    public static void setUserInitialLetter(Friend user) {
        final String defaultLetter = "#";
        // The remark name is used only when it is non-empty; an empty remark falls back to the
        // nick name.
        String name = !TextUtils.isEmpty(user.getRemarkName()) ? user.getRemarkName() : user.getNickName();
        if (TextUtils.isEmpty(name)) {
            user.setInitialLetter(defaultLetter);
            return;
        }
        // A name of only spaces does not fail; it becomes ' ' and goes through the same lookup.
        char first = name.trim().isEmpty() ? ' ' : name.trim().charAt(0);
        char letter = PingYinUtil.getFirstLetter(first);
        // A 0 from getFirstLetter means no letter was found; an ASCII letter then stands as is,
        // e.g. "bob" gives 'b', upper-cased below to "B".
        if (letter == 0 && ((first >= 'a' && first <= 'z') || (first >= 'A' && first <= 'Z'))) {
            letter = first;
        }
        user.setInitialLetter(letter != 0 ? String.valueOf(Character.toUpperCase(letter)) : defaultLetter);
    }

    /**
     * 显示名: 好友备注名或昵称, 其次陌生人昵称, 都没有时为id
     */
    public static String getUserName(String userId) {
        // The friend is checked first, so a friend's name hides any stranger record with the same
        // id; a friend whose show name is empty falls through.
        Friend friend = FriendDao.getInstance().getFriend(userId);
        if (friend != null && !TextUtils.isEmpty(friend.getShowName())) {
            return friend.getShowName();
        }
        Stranger stranger = StrangerDao.getInstance().getStranger(userId);
        if (stranger != null && !TextUtils.isEmpty(stranger.getNickName())) {
            return stranger.getNickName();
        }
        // Falls back to the id itself, so the result is null only when userId is null.
        return userId;
    }
}
