package com.ralnotec.beaparty.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip over a ViewPager. One equally wide tab per page, titled with the adapter's page
 * title; an underline follows the pager while it scrolls. Tapping a tab turns to its page.
 * The pager's page changes are passed on to the listener given to setOnPageChangeListener.
 */
public class PagerTab extends LinearLayout implements ViewPager.OnPageChangeListener {

    private static final int COLOR_NORMAL = Color.argb(255, 102, 102, 102);
    private static final int COLOR_SELECTED = Color.argb(255, 45, 140, 240);

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mDelegateListener;
    private int mSelectedPosition;
    /**
     * Where the underline is: the page being scrolled from plus the fraction scrolled.
     */
    private float mIndicatorPosition;
    private int mIndicatorHeight;
    private Paint mIndicatorPaint = new Paint();

    public PagerTab(Context context) {
        this(context, null);
    }

    public PagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout draws nothing by default, and the underline is drawn here.
        setWillNotDraw(false);
        mIndicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        mIndicatorPaint.setColor(COLOR_SELECTED);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Builds the tabs from the pager's adapter, so the adapter must be set first.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        mSelectedPosition = viewPager.getCurrentItem();
        mIndicatorPosition = mSelectedPosition;
        updateTabColors();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegateListener = listener;
    }

    /**
     * Highlights the tab and turns the pager to its page. The listener hears of the change
     * through the pager, so selecting the page already shown reports nothing.
     */
    public void selectTab(int position) {
        mSelectedPosition = position;
        mIndicatorPosition = position;
        updateTabColors();
        invalidate();
        if (mViewPager != null && mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position);
        }
    }

    private void updateTabColors() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == mSelectedPosition ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        float tabWidth = (float) getWidth() / getChildCount();
        float left = mIndicatorPosition * tabWidth;
        canvas.drawRect(left, getHeight() - mIndicatorHeight, left + tabWidth, getHeight(), mIndicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mIndicatorPosition = position + positionOffset;
        invalidate();
        if (mDelegateListener != null) {
            mDelegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mSelectedPosition = position;
        updateTabColors();
        if (mDelegateListener != null) {
            mDelegateListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mDelegateListener != null) {
            mDelegateListener.onPageScrollStateChanged(state);
        }
    }
}
