/*
 * Decides the first screen after launch. The paged introduction opens when the intent comes from
 * settings or the first-open flag is still set; otherwise a logged-in chat session goes to the
 * main screen and anyone else goes to login. onCreate reads both flags and initView routes, and
 * every branch finishes this activity.
 */
package com.ralnotec.beaparty;

import android.content.Intent;
import android.os.Bundle;

import com.hyphenate.chat.EMClient;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.security.ui.LoginActivity;
import com.ralnotec.beaparty.sp.AppSp;
import com.ralnotec.beaparty.xmpp.IMHelper;

/**
 * 打开App欢迎界面
 */

public class SplashActivity extends BaseActivity {

    /**
     * Set from the intent extra; true when opened from settings to replay the introduction.
     */
    private boolean isSettingActivityJump;

    /**
     * Read with true as the argument; SplashViewPagerActivity stores false once the user leaves
     * its last page.
     */
    private boolean isFirstOpen;


    public static final String IS_SETTING_ACTIVITY_JUMP = "isSettingActivityJump";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Clears the window background before super.onCreate, so only the layout's own background
        // is drawn.
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            isSettingActivityJump = getIntent().getBooleanExtra(IS_SETTING_ACTIVITY_JUMP, false);
        }
        isFirstOpen = AppSp.getInstance(this).getIsFirstOpen(true);
        initView();
    }

    private void initView() {
        //判断是从哪一个点击进行到这个页面的
        //如果是从高级设置中点击的那么就直接进到viewpager
        //如果是从第一次进入软件就跳转到viewpager
        if (isSettingActivityJump || isFirstOpen) {
            //跳转到欢迎页面
            Intent intent = new Intent(SplashActivity.this, SplashViewPagerActivity.class);
            // Passes the settings flag on, so the pager can simply finish instead of going to
            // login.
            intent.putExtra(SplashViewPagerActivity.IS_SETTING_ACTIVITY_JUMP, isSettingActivityJump);
            startActivity(intent);
            SplashActivity.this.finish();
        } else {
            jumpWithClass();
        }
    }


    /**
     * 向登录界面或者主界面活动跳跃
     */
    private void jumpWithClass() {
        // Groups and conversations are loaded here, before MainActivity starts.
        if (IMHelper.getInstance().isLoggedIn()) {
            // auto login mode, make sure all groups and conversations are loaded before entering the main screen
            EMClient.getInstance().groupManager().loadAllGroups();
            EMClient.getInstance().chatManager().loadAllConversations();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Layout id handed to BaseActivity.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_splash;
    }
}
