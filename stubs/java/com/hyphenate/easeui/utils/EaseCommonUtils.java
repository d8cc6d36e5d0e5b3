package com.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * Stand-in for the EaseUI kit's EaseCommonUtils: the one-line digest of a message that
 * notifications and conversation previews show.
 */
public class EaseCommonUtils {

    /** A text message's text; a location's address after the kit's "[Location]" mark; "" for the rest. */
    public static String getMessageDigest(EMMessage message, Context context) {
        switch (message.getType()) {
            case TXT:
                return ((EMTextMessageBody) message.getBody()).getMessage();
            case LOCATION:
                int mark = context.getResources().getIdentifier("ease_location_digest", "string", context.getPackageName());
                return context.getString(mark, ((EMLocationMessageBody) message.getBody()).getAddress());
            default:
                return "";
        }
    }
}
