package com.hyphenate.easeui.domain;

import java.util.List;

/**
 * Stand-in for the EaseUI kit's EaseEmojiconGroupEntity: a set of emojis, such as the app's own
 * group.
 */
public class EaseEmojiconGroupEntity {

    private final List<EaseEmojicon> emojiconList;

    public EaseEmojiconGroupEntity(List<EaseEmojicon> emojiconList) {
        this.emojiconList = emojiconList;
    }

    public List<EaseEmojicon> getEmojiconList() {
        return emojiconList;
    }
}
