package com.hyphenate.easeui.domain;

/**
 * Stand-in for the EaseUI kit's EaseEmojicon: an emoji, its picture and the code that stands for it
 * in message text (EaseSmileUtils draws the picture in place of the code).
 */
public class EaseEmojicon {

    private final int icon;
    private final String identityCode;

    public EaseEmojicon(int icon, String identityCode) {
        this.icon = icon;
        this.identityCode = identityCode;
    }

    public int getIcon() {
        return icon;
    }

    public String getIdentityCode() {
        return identityCode;
    }
}
