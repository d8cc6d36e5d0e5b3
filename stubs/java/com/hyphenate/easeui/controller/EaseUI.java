package com.hyphenate.easeui.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the EaseUI kit's EaseUI: holds the app's providers and the notifier, and knows
 * whether one of the app's activities is in the foreground (pushed on resume, popped on pause,
 * besides pushActivity/popActivity).
 */
public class EaseUI {

    private static EaseUI instance;

    private final List<Activity> activityList = new ArrayList<>();
    private EaseNotifier notifier;
    private EaseUserProfileProvider userProvider;
    private EaseSettingsProvider settingsProvider;
    private EaseEmojiconInfoProvider emojiconInfoProvider;

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    /** Starts the chat client, which restores its last session; true means ready. */
    public synchronized boolean init(Context context, EMOptions options) {
        Context appContext = context.getApplicationContext();
        EMClient.getInstance().init(appContext, options);
        notifier = new EaseNotifier(appContext);
        activityList.clear();
        ((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                pushActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                popActivity(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // The kit's init returns false when called outside the app's main process and skips setup
        // once it has succeeded; this stub checks neither, so every call starts the client again
        // and registers another set of lifecycle callbacks.
        return true;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public synchronized boolean hasForegroundActivies() {
        return !activityList.isEmpty();
    }

    public synchronized void pushActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public synchronized void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    public void setSettingsProvider(EaseSettingsProvider settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    public EaseSettingsProvider getSettingsProvider() {
        return settingsProvider;
    }

    public void setEmojiconInfoProvider(EaseEmojiconInfoProvider emojiconInfoProvider) {
        this.emojiconInfoProvider = emojiconInfoProvider;
    }

    public EaseEmojiconInfoProvider getEmojiconInfoProvider() {
        return emojiconInfoProvider;
    }

    public interface EaseUserProfileProvider {

        EaseUser getUser(String username);

        /** The avatar's full URL, or null for none. */
        String getUserAvatar(String username);
    }

    public interface EaseSettingsProvider {

        boolean isMsgNotifyAllowed(EMMessage message);

        boolean isMsgSoundAllowed(EMMessage message);

        boolean isMsgVibrateAllowed(EMMessage message);

        boolean isSpeakerOpened();
    }

    public interface EaseEmojiconInfoProvider {

        EaseEmojicon getEmojiconInfo(String emojiconIdentityCode);

        Map<String, Object> getTextEmojiconMapping();
    }
}
