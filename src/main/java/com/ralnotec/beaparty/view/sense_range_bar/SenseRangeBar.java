package com.ralnotec.beaparty.view.sense_range_bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralnotec.beaparty.R;

/**
 * Bar with evenly spaced ticks and one thumb that always rests on a tick. The user drags or taps
 * the thumb to another tick; each time the tick under it changes, the listener gets the new
 * index (0 is the leftmost tick). setThumbIndices moves it without telling the listener.
 */
public class SenseRangeBar extends View {

    private int mTickCount;
    private int mIndex;
    /**
     * Where the thumb is drawn while a finger moves it; it snaps to mIndex when the finger lifts.
     */
    private float mThumbX = -1;
    private float mThumbRadius;
    private float mTickHeight;
    private Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRangeBarChangeListener mListener;

    public SenseRangeBar(Context context) {
        this(context, null);
    }

    public SenseRangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SenseRangeBar);
        // Seven ticks put the default index 3 in the middle.
        mTickCount = Math.max(2, a.getInt(R.styleable.SenseRangeBar_srb_tickCount, 7));
        a.recycle();
        float density = getResources().getDisplayMetrics().density;
        mThumbRadius = 10 * density;
        mTickHeight = 8 * density;
        mBarPaint.setColor(Color.argb(255, 204, 204, 204));
        mBarPaint.setStrokeWidth(2 * density);
        mThumbPaint.setColor(Color.argb(255, 45, 140, 240));
    }

    /**
     * Indices outside the ticks are moved to the nearest end.
     */
    public void setThumbIndices(int index) {
        mIndex = Math.max(0, Math.min(index, mTickCount - 1));
        invalidate();
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        mListener = listener;
    }

    private float getBarLeft() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float getTickGap() {
        return (getWidth() - getPaddingRight() - mThumbRadius - getBarLeft()) / (mTickCount - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (mThumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getBarLeft();
        float gap = getTickGap();
        float y = getHeight() / 2f;
        canvas.drawLine(left, y, left + gap * (mTickCount - 1), y, mBarPaint);
        for (int i = 0; i < mTickCount; i++) {
            float x = left + gap * i;
            canvas.drawLine(x, y - mTickHeight / 2, x, y + mTickHeight / 2, mBarPaint);
        }
        float thumbX = mThumbX >= 0 ? mThumbX : left + gap * mIndex;
        canvas.drawCircle(thumbX, y, mThumbRadius, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float left = getBarLeft();
        float gap = getTickGap();
        // The thumb stays on the bar even when the finger leaves it.
        float x = Math.max(left, Math.min(event.getX(), left + gap * (mTickCount - 1)));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                // 继续按移动处理：点在哪个刻度附近就跳到哪个刻度
            case MotionEvent.ACTION_MOVE:
                mThumbX = x;
                changeIndex(Math.round((x - left) / gap));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mThumbX = -1;
                changeIndex(Math.round((x - left) / gap));
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void changeIndex(int index) {
        if (index == mIndex) {
            return;
        }
        mIndex = index;
        if (mListener != null) {
            mListener.onIndexChangeListener(this, index);
        }
    }

    public interface OnRangeBarChangeListener {
        void onIndexChangeListener(SenseRangeBar rangeBar, int index);
    }
}
