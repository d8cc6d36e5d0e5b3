/*
 * Builds, on first use, the app's own emoji group for the chat input and returns that same group
 * on every later call. Each identity code becomes one emoji drawn with the same picture.
 */
package com.ralnotec.beaparty.xmpp.domains;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.ralnotec.beaparty.R;

import java.util.ArrayList;
import java.util.List;

/**
 * App自带的表情组. The group holds one placeholder emoji; its identity code is what a message
 * carries.
 */
public class EmojiconExampleGroupData {

    /**
     * Each code added here becomes one more emoji with the same picture.
     */
    private static final String[] IDENTITY_CODES = {"em_smiley"};

    private static EaseEmojiconGroupEntity DATA;

    /**
     * Synchronized, so when two threads ask first at the same time only one group is built.
     */
    public static synchronized EaseEmojiconGroupEntity getData() {
        if (DATA == null) {
            List<EaseEmojicon> emojicons = new ArrayList<>();
            for (String code : IDENTITY_CODES) {
                emojicons.add(new EaseEmojicon(R.drawable.smiley_add_btn, code));
            }
            DATA = new EaseEmojiconGroupEntity(emojicons);
        }
        return DATA;
    }
}
