/*
 * Measures and lays out its visible children as wrapping rows. onMeasure and onLayout walk the
 * children in the same order with the same wrap test: onMeasure sums row widths and heights to
 * size the group, and onLayout places each child at a running left and top. GONE children take no
 * space, and the gaps stay 0 until setSpace is called.
 */
package com.ralnotec.beaparty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in rows, left to right, starting a new row when the next child would not
 * fit. setSpace sets the gap between children in a row and between rows.
 */
public class FlowLayout extends ViewGroup {

    private int mHorizontalSpace;
    private int mVerticalSpace;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpace(int horizontalSpace, int verticalSpace) {
        mHorizontalSpace = horizontalSpace;
        mVerticalSpace = verticalSpace;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit everything goes in one row.
        int maxRowWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int rowWidth = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild takes this group's padding off the parent's specs, so children are
            // measured within the content area.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // rowWidth > 0 keeps the first child on its row even when it is wider than the row, so
            // no empty row comes before it. Example with a 300px row and 10px gaps: children 120,
            // 120 and 80 fill 250, then 250 + 10 + 80 = 340 > 300 moves the third to a new row.
            if (rowWidth > 0 && rowWidth + mHorizontalSpace + childWidth > maxRowWidth) {
                // 换行
                usedWidth = Math.max(usedWidth, rowWidth);
                usedHeight += rowHeight + mVerticalSpace;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += (rowWidth > 0 ? mHorizontalSpace : 0) + childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
        }
        // The last row is closed only here. With no visible children both totals stay 0 and the
        // size is just the padding.
        usedWidth = Math.max(usedWidth, rowWidth);
        usedHeight += rowHeight;

        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        int height = usedHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Same walk as onMeasure, this time placing each child.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // left already holds the gap after the previous child, so this is onMeasure's test
            // shifted by the left padding. In the example, left is 260 and 260 + 80 > 300 wraps.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += rowHeight + mVerticalSpace;
                rowHeight = 0;
            }
            child.layout(left, top, left + childWidth, top + childHeight);
            left += childWidth + mHorizontalSpace;
            rowHeight = Math.max(rowHeight, childHeight);
        }
    }
}
