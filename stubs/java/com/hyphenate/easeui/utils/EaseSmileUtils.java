/*
 * Matches each bracketed run with no inner brackets, such as [smile], and spans it with the
 * provider's icon; codes it does not know stay as text.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseEmojicon;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the EaseUI kit's EaseSmileUtils: text with each emoji code ("[...]") that the app's
 * emoji provider knows drawn as its picture.
 */
public class EaseSmileUtils {

    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]+\\]");

    public static Spannable getSmiledText(Context context, CharSequence text) {
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
        EaseUI.EaseEmojiconInfoProvider provider = EaseUI.getInstance().getEmojiconInfoProvider();
        if (provider == null) {
            return spannable;
        }
        Matcher matcher = CODE.matcher(spannable);
        while (matcher.find()) {
            EaseEmojicon emojicon = provider.getEmojiconInfo(matcher.group());
            if (emojicon != null && emojicon.getIcon() != 0) {
                spannable.setSpan(new ImageSpan(context, emojicon.getIcon()), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
