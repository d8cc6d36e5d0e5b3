package com.hyphenate.easeui.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.controller.EaseUI;

/**
 * Stand-in for the EaseUI kit's EaseUserUtils: loads a user's avatar, from the URL the app's
 * profile provider gives, into an image view; the default avatar when there is none.
 */
public class EaseUserUtils {

    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        String url = provider == null ? null : provider.getUserAvatar(username);
        int defaultAvatar = context.getResources().getIdentifier("ease_default_avatar", "drawable", context.getPackageName());
        if (url == null) {
            imageView.setImageResource(defaultAvatar);
        } else {
            Glide.with(context).load(url).placeholder(defaultAvatar).error(defaultAvatar).dontAnimate().into(imageView);
        }
    }
}
