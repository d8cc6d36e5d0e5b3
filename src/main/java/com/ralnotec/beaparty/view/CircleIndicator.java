/*
 * Draws a row of dots sized from the attached ViewPager's adapter count, with the selected dot in
 * the second paint. setViewPager stores the pager, copies its current item and registers this view
 * as a page listener, and onPageSelected then updates mCurrentPosition and redraws. onMeasure and
 * onDraw both read the count through getCount, which gives 0 with no pager or adapter, so the view
 * then measures as padding only and draws nothing.
 */
package com.ralnotec.beaparty.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of a ViewPager, the current page's dot filled. It follows the pager once
 * setViewPager has been called.
 */
public class CircleIndicator extends View implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private int mCurrentPosition;
    private float mRadius;
    private float mSpace;
    private Paint mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius and gap are 4dp and 10dp in pixels, so at density 2 they are 8px and 20px.
        float density = getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mSpace = 10 * density;
        mNormalPaint.setColor(Color.argb(255, 204, 204, 204));
        mSelectedPaint.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mCurrentPosition = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(this);
        // Layout is requested because the measured width depends on the page count, and invalidate
        // because the filled dot may have moved.
        requestLayout();
        invalidate();
    }

    private int getCount() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content is the row of dots: count dots plus the gaps between them.
        int count = getCount();
        // Example at density 2 with 3 pages: 3 * 16 + 2 * 20 = 88px, plus horizontal padding.
        int width = (int) (count * mRadius * 2 + Math.max(0, count - 1) * mSpace) + getPaddingLeft() + getPaddingRight();
        int height = (int) (mRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        // The row is centred in whatever width the layout gave.
        float rowWidth = count * mRadius * 2 + (count - 1) * mSpace;
        // x is the first dot's centre: a 200px-wide view with that 88px row gives 56 + 8 = 64, and
        // the next dots sit at 100 and 136.
        float x = (getWidth() - rowWidth) / 2 + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, mRadius, i == mCurrentPosition ? mSelectedPaint : mNormalPaint);
            x += mRadius * 2 + mSpace;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
