/*
 * Draws three step circles spread across the padded width, coloured by mStep. The show methods set
 * mStep and redraw. The height is one diameter plus padding, and the width comes from the parent.
 */
package com.ralnotec.beaparty.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three-step progress: three numbered circles joined by lines. The steps reached so far, and the
 * lines up to them, are blue; the rest are grey.
 */
public class ProgressView extends View {

    private static final int STEP_COUNT = 3;
    private static final int COLOR_DONE = Color.argb(255, 45, 140, 240);
    private static final int COLOR_TODO = Color.argb(255, 204, 204, 204);

    /**
     * 当前到了第几步，0 表示还没开始
     */
    private int mStep;
    private float mRadius;
    /**
     * Default fill style, so the circles are solid and the stroke width set below only affects the
     * lines.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 12 * density;
        mPaint.setStrokeWidth(2 * density);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity makes the digits follow the user's font size setting.
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void showFirst() {
        setStep(1);
    }

    public void showTwo() {
        setStep(2);
    }

    public void showThree() {
        setStep(3);
    }

    /**
     * Only a redraw is needed, since the measured size does not depend on the step.
     */
    private void setStep(int step) {
        mStep = step;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (mRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft() + mRadius;
        float right = getWidth() - getPaddingRight() - mRadius;
        float y = getHeight() / 2f;
        // Circle centres sit one radius inside the padding. With a width of 300px, no padding and
        // a 12px radius: left 12, right 288, gap 138, so the centres are at 12, 150 and 288.
        float gap = (right - left) / (STEP_COUNT - 1);
        // Lines first, so the circles cover their ends. The line into step i is blue once step i
        // is reached.
        for (int i = 1; i < STEP_COUNT; i++) {
            // After showTwo, mStep is 2: the line from circle 1 to circle 2 is blue and the line
            // to circle 3 is grey.
            mPaint.setColor(i < mStep ? COLOR_DONE : COLOR_TODO);
            canvas.drawLine(left + gap * (i - 1), y, left + gap * i, y, mPaint);
        }
        // ascent is negative and descent positive, so this is the distance from the baseline to
        // the text's middle. Subtracting it centres the digit on y.
        float textOffset = (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        for (int i = 0; i < STEP_COUNT; i++) {
            float x = left + gap * i;
            mPaint.setColor(i < mStep ? COLOR_DONE : COLOR_TODO);
            canvas.drawCircle(x, y, mRadius, mPaint);
            canvas.drawText(String.valueOf(i + 1), x, y - textOffset, mTextPaint);
        }
    }
}
