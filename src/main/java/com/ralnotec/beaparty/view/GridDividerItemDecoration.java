package com.ralnotec.beaparty.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Dividers between the cells of a grid: a gap of the given width between columns and below every
 * row, painted in the given colour. The outer left and right edges get no gap.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private int mDividerWidth;
    private Paint mPaint;
    private Rect mBounds = new Rect();

    public GridDividerItemDecoration(int dividerWidth, int color) {
        mDividerWidth = dividerWidth;
        mPaint = new Paint();
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int position = parent.getChildAdapterPosition(view);
        int column = position < 0 ? 0 : position % spanCount;
        // Every column gives up the same width in total, so the cells stay equally wide. With two
        // columns and a 10px gap: column 0 gets right 5, column 1 gets left 5.
        int left = column * mDividerWidth / spanCount;
        int right = mDividerWidth - (column + 1) * mDividerWidth / spanCount;
        outRect.set(left, 0, right, mDividerWidth);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Paints the space between each cell's decorated bounds and the cell itself.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            c.drawRect(mBounds.left, mBounds.top, child.getLeft(), mBounds.bottom, mPaint);
            c.drawRect(child.getRight(), mBounds.top, mBounds.right, mBounds.bottom, mPaint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), mBounds.bottom, mPaint);
        }
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }
}
