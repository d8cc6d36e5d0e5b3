/*
 * Shows the user's events as swipeable tabs. initView titles the screen, builds a pager adapter
 * from the my_event_tabs string array, and links the tab strip to the pager. The adapter also
 * serves as the tab strip's page-change listener, and its fragments are cleaned up when the
 * activity is destroyed.
 */
package com.ralnotec.beaparty.me.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.base.BaseActivity;
import com.ralnotec.beaparty.me.adapter.MyEventPagerAdapter;
import com.ralnotec.beaparty.utils.UIUtils;
import com.ralnotec.beaparty.view.CustomViewPager;
import com.ralnotec.beaparty.view.PagerTab;

public class MyEventActivity extends BaseActivity {

    @Bind(R.id.event_tabs)
    PagerTab mPagerTab;
    @Bind(R.id.event_pager)
    CustomViewPager mPager;
    @Bind(R.id.tv_activity_title)
    TextView tvTitle;
    private MyEventPagerAdapter mAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_event;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView reads the bound fields, so it runs after super.onCreate and not before.
        initView();
    }

    @OnClick(R.id.ll_back)
    public void ll_back(View view) {
        finish();
    }

    private void initView() {
        tvTitle.setText(getString(R.string.my_event));
        String[] titles = UIUtils.getResources().getStringArray(R.array.my_event_tabs);
        mAdapter = new MyEventPagerAdapter(getSupportFragmentManager(), titles);
        mPager.setAdapter(mAdapter);


        mPagerTab.setViewPager(mPager);
        // The tab strip is linked to the pager first and then reports page switches to the
        // adapter, which is the same object the pager shows.
        mPagerTab.setOnPageChangeListener(mAdapter);
        // The pager and the tab strip are both set to index 0 so that both start on the first tab.
        mPager.setCurrentItem(0, true);
        mPagerTab.selectTab(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mAdapter is always set here, because onCreate runs initView before the activity can be
        // destroyed.
        mAdapter.cleanFragment();
    }
}
