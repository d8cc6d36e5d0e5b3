package com.hyphenate.easeui.domain;

/**
 * Stand-in for the EaseUI kit's EaseUser: a chat user as the kit shows them, with the nickname and
 * avatar the app's profile provider gives.
 */
public class EaseUser {

    private final String username;
    private String nickname;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }
}
