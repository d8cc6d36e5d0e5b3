/*
 * Supplies two event tabs to a ViewPager, one listing group-find events and one listing ordinary
 * events, and loads a page's data when that page is selected. Fragments sit in a position-keyed
 * cache that both getFragment and instantiateItem fill, so the pager and the selection callback
 * share the same instances. Each new fragment receives its position as an argument under
 * PAGE_SELECTED_POSITION. onPageSelected only runs if the adapter is also registered as the
 * pager's page change listener.
 */
package com.ralnotec.beaparty.beaprty.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.ralnotec.beaparty.base.BaseFragment;
import com.ralnotec.beaparty.groupfinds.ui.ShowGroupFindEventsFragment;
import com.ralnotec.beaparty.parties.ui.ShowOrdinaryEventsFragment;

public class EventPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {
    private String[] tabs;
    public static final String PAGE_SELECTED_POSITION = "pageSelectedPosition";

    /**
     * Holds one fragment per position; instantiateItem overwrites an entry with the instance the
     * fragment manager actually restored or created.
     */
    private SparseArray<BaseFragment> mCaches = new SparseArray<>();

    /**
     * Return the Fragment associated with a specified position.
     *
     * @param position
     */
    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof BaseFragment) {
            mCaches.put(position, (BaseFragment) item);
        }
        return item;
    }

    /**
     * Return the number of views available.
     */
    @Override
    public int getCount() {
        // A null tabs array yields zero pages rather than an exception.
        return tabs != null ? tabs.length : 0;
    }

    // 为滑动器头部提供数据
    @Override
    public CharSequence getPageTitle(int position) {
        return tabs != null ? tabs[position] : super.getPageTitle(position);
    }

    /**
     * Construct an adapter with the given FragmentManager and tab titles.
     */
    public EventPagerAdapter(FragmentManager fm, String[] tabs) {
        super(fm);
        this.tabs = tabs;
    }

    // 各page切换事件监听
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        BaseFragment fragment = getFragment(position);
        // Selecting a tab triggers its data load, on the cached fragment when one exists.
        fragment.loadData();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    // 根据position获得相应的Fragment
    public BaseFragment getFragment(int position) {
        BaseFragment fragment = mCaches.get(position);  // 从缓存中获取对象
        if (fragment != null) {
            return fragment;
        } else {
            // Position 0 maps to the group-find list and position 1 to the ordinary list.
            switch (position) {
                case 0:
                    fragment = new ShowGroupFindEventsFragment();
                    break;
                case 1:
                    fragment = new ShowOrdinaryEventsFragment();
                    break;
            }
            Bundle bundle = new Bundle();
            bundle.putInt(PAGE_SELECTED_POSITION, position);
            fragment.setArguments(bundle);
            mCaches.put(position, fragment);     // 存入缓存中
            return fragment;
        }
    }
}
