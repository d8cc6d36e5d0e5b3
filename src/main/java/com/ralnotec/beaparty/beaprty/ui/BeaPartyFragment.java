/*
 * Shows the party screen: a title bar with a search button and a more-menu popup, above a paged
 * set of event categories with one tab per page. The tab titles come from a string array resource.
 * initView creates the popup and links the pager, its adapter and the tab strip. setUpView sets
 * the title bar's text and its two actions. The more-button listener reads morePopWindow only when
 * clicked, so before initView has run a click shows nothing.
 */
package com.ralnotec.beaparty.beaprty.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseFragment;
import com.ralnotec.beaparty.beaprty.adapter.EventPagerAdapter;
import com.ralnotec.beaparty.groupfinds.ui.SearchActivity;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.view.AddPopWindow;
import com.ralnotec.beaparty.view.CustomViewPager;
import com.ralnotec.beaparty.view.IMEaseTitleBar;
import com.ralnotec.beaparty.view.PagerTab;

public class BeaPartyFragment extends BaseFragment {

    @Bind(R.id.title_bar)
    protected IMEaseTitleBar titleBar;
    @Bind(R.id.event_tabs)
    PagerTab mPagerTab;
    @Bind(R.id.event_pager)
    CustomViewPager mPager;
    private AddPopWindow morePopWindow;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpView() {
        titleBar.setMiddleText(getString(R.string.main_beaparty));
        titleBar.setRightLayoutVisibility(View.VISIBLE);
        titleBar.setRightImageMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers clicks that arrive before initView has created the popup.
                if (morePopWindow != null) {
                    morePopWindow.showPopupWindow(titleBar.getRightImageMore());
                }
            }
        });
        titleBar.setRightImageSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_bea_party;
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initView() {
        morePopWindow = new AddPopWindow(getActivity());
        // Each entry in this array gives one tab and one page, so its length sets the page count.
        String[] tabs = UIUtils.getResources().getStringArray(R.array.event_tabs);
        EventPagerAdapter EventPagerAdapter = new EventPagerAdapter(getChildFragmentManager(), tabs);
        mPager.setAdapter(EventPagerAdapter);
        mPager.setScanScroll(false);
        mPagerTab.setViewPager(mPager);
        // The adapter also acts as the tab strip's page-change listener, so it is told when the
        // page changes.
        mPagerTab.setOnPageChangeListener(EventPagerAdapter);
        // Tab 0 and page 0 are both selected so that the strip and the pager start on the same
        // item.
        mPagerTab.selectTab(0);
        mPager.setCurrentItem(0, true);

    }


}
