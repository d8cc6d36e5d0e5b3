package com.hyphenate.easeui.domain;

/**
 * Stand-in for the EaseUI kit's EaseUser: a chat user as the kit shows them; only the avatar the
 * app's profile provider gives is read.
 */
public class EaseUser {

    private String avatar;

    public EaseUser(String username) {
    }

    public void setNickname(String nickname) {
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }
}
