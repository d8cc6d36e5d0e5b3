/*
 * Supplies one pager page per tab title and triggers data loading on the page that becomes
 * selected. getFragment creates a fragment per position on first use: position 3 gets
 * MyFindsFragment and every other position gets MyEventFragment. It tags each new fragment with
 * its position under PAGE_SELECTED_POSITION and caches it, and both getItem and onPageSelected go
 * through it. instantiateItem overwrites the cache with the fragment the pager actually attached,
 * so loadData reaches the visible instance. onPageSelected runs only if this adapter is also
 * registered as the pager's page change listener.
 */
package com.ralnotec.beaparty.me.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.ralnotec.beaparty.base.BaseFragment;
import com.ralnotec.beaparty.me.ui.MyEventFragment;
import com.ralnotec.beaparty.me.ui.MyFindsFragment;

/**
 *  我的聚会（发布/参与/收藏）和我的找聚会内容适配器
 */

public class MyEventPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener{
    /**
     * Maps each position to its fragment. Entries stay until cleanFragment empties the cache,
     * since nothing removes them when a page is destroyed.
     */
    private SparseArray<BaseFragment> mCaches = new SparseArray<>();
    private String[] tabs;
    public static final String PAGE_SELECTED_POSITION = "pageSelectedPosition";
    public MyEventPagerAdapter(FragmentManager fm, String[] tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment restored from saved state without calling getItem,
        // so recording it here keeps the cache pointing at the attached instance.
        Object item = super.instantiateItem(container, position);
        if (item instanceof BaseFragment) {
            mCaches.put(position, (BaseFragment) item);
        }
        return item;
    }

    public void cleanFragment() {
        if (mCaches != null) {
            mCaches.clear();
        }
    }

    @Override
    public int getCount() {
        // A null tab array gives zero pages, and getPageTitle then falls back to the superclass
        // title.
        if (tabs != null) {
            return tabs.length;
        }
        return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (tabs != null) {
            return tabs[position];
        }
        return super.getPageTitle(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        BaseFragment baseFragment = getFragment(position);
        baseFragment.loadData();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    public BaseFragment getFragment(int position) {
        BaseFragment baseFragment = mCaches.get(position);
        // A cached fragment is returned before the arguments step below, so setArguments runs only
        // on a freshly created fragment that has not yet been attached.
        if (baseFragment != null) {
            return baseFragment;
        }
        switch (position) {
            case 0:
                baseFragment = new MyEventFragment();
                break;
            case 1:
                baseFragment = new MyEventFragment();
                break;
            case 2:
                baseFragment = new MyEventFragment();
                break;
            case 3:
                //我的找聚会
                baseFragment = new MyFindsFragment();
                break;
            default:
                baseFragment = new MyEventFragment();
                break;
        }

        Bundle bundle = new Bundle();
        bundle.putInt(PAGE_SELECTED_POSITION, position);
        baseFragment.setArguments(bundle);
        mCaches.put(position, baseFragment);
        return baseFragment;
    }
}
