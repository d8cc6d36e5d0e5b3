/*
 * Shows the introduction pages in a swipeable pager with a dot indicator and leaves once the user
 * goes past the last page. onCreate reads the settings flag, then initView sets up the pager and
 * creates a launcher shortcut once. MainAdapter both supplies the image pages and listens to page
 * changes on the same pager. Its page-selected and scroll-state callbacks together decide when to
 * leave: either finishing back to settings, or clearing the first-open flag and opening login.
 */
package com.ralnotec.beaparty;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.security.ui.LoginActivity;
import com.ralnotec.beaparty.sp.AppSp;
import com.ralnotec.beaparty.utils.ShortCutManager;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.view.CircleIndicator;
import com.ralnotec.beaparty.view.JazzyViewPager;
import com.lzy.imagepicker.Utils;

public class SplashViewPagerActivity extends BaseActivity {

    /**
     * Filled by the generated view binder from the layout.
     */
    @Bind(R.id.jazzy_pager)
    JazzyViewPager mJazzy;

    @Bind(R.id.indicator)
    CircleIndicator mCircleIndicator;

    private boolean isSettingActivityJump;
    public static final String IS_SETTING_ACTIVITY_JUMP = "isSettingActivityJump";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            isSettingActivityJump = getIntent().getBooleanExtra(IS_SETTING_ACTIVITY_JUMP, false);
        }
        initView();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_splash_view_pager;
    }

    private void initView() {
        setupJazziness(JazzyViewPager.TransitionEffect.Tablet);
        createShortCut();
    }


    /**
     * Reached only on the first-run path; the settings path finishes without it.
     */
    private void jumpWithClass() {
        Intent intent = new Intent(SplashViewPagerActivity.this, LoginActivity.class);
        startActivity(intent);
        SplashViewPagerActivity.this.finish();
    }


    //创建快捷方式
    private void createShortCut() {
        // The hasCreateLauncher preference makes this run at most once, since it is stored true
        // whichever branch ran. If a shortcut with the app name already exists, it is deleted
        // rather than created.
        SharedPreferences sp = UIUtils.getSharedPreferences();
        String key = "hasCreateLauncher";
        boolean hasCreate = sp.getBoolean(key, false);
        if (!hasCreate) {
            ShortCutManager shortCutManager = new ShortCutManager();
            String appName = getString(R.string.app_name);
            boolean hasShortcut = shortCutManager.hasShortcut(this, appName);
            if (hasShortcut) {
                shortCutManager.deleteShortCut(this, appName);
            } else {
                shortCutManager.creatShortCut(this, appName, R.drawable.icon);
            }
            // 更新存储信息
            sp.edit().putBoolean(key, true).apply();
        }
    }


    private void setupJazziness(JazzyViewPager.TransitionEffect effect) {
        mJazzy.setTransitionEffect(effect);
        // The adapter registers itself on mJazzy as a page listener in its constructor.
        mJazzy.setAdapter(new MainAdapter(mJazzy));
        // 30 pixels of gap between pages.
        mJazzy.setPageMargin(30);
        mCircleIndicator.setViewPager(mJazzy);
    }

    /**
     * @Extends PagerAdapter implements ViewPager.OnPageChangeListener
     */
    private class MainAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        /**
         * Decides the exit together with flag. It is written at the end of every scroll-state
         * change, so each check reads the value left by the previous change.
         */
        private boolean isFirst;

        /**
         * One page per entry, and getCount returns its length, so adding an image adds a page and
         * moves the exit to the new last page.
         */
        private int[] imgs = new int[]{R.drawable.splash_01, R.drawable.splash_02, R.drawable.splash_03, R.drawable.splash_04};

        private int screenWidth;

        private int screenHeight;

        public MainAdapter(ViewPager viewPager) {
            DisplayMetrics dm = Utils.getScreenPix(SplashViewPagerActivity.this);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            viewPager.addOnPageChangeListener(this);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            /** 注意类型选用LayoutInflater，不是LayoutInflate */
            View view = null;
            // Inflated without attaching, then added here; the view itself is returned as the page
            // key that isViewFromObject compares by identity.
            view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.item_splash, container, false);
            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            iv.setImageResource(imgs[position]);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object key) {
            return view == key;
        }

        @Override
        public int getCount() {
            return imgs.length;
        }

        private int position;
        private boolean flag;

        @Override
        public void onPageScrolled(int position,
                                   float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // With four images the last index is 3, so flag is true only while page 3 is selected.
            this.position = position;

            flag = this.position >= getCount() - 1;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Leaving needs three things: the last page selected, an idle state, and isFirst false
            // from the previous state change. For example, once page 3 is selected, a state change
            // seen while position is already 3 sets isFirst false, and a later change to idle on
            // that page exits.
            if (!isFirst && flag && state == ViewPager.SCROLL_STATE_IDLE) {
                if (isSettingActivityJump) {//如果是从高级设置点击进来的就直接finish
                    SplashViewPagerActivity.this.finish();
                } else {//如果不是直接去到登录界面
                    AppSp.getInstance(UIUtils.getContext()).setIsFirstOpen(false);
                    jumpWithClass();
                }
            }
            // Recomputed after the check: true whenever the recorded position is not the last
            // page.
            isFirst = position == getCount() - 1 ? false : true;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed and rebuild it when the
            // data set changes.
            return POSITION_NONE;
        }

    }


}
