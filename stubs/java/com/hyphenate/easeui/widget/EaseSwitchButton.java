/*
 * Keeps the on/off state and redraws on each change; the track, at most 32 dp tall and 1.6 times
 * as wide, sits at the view's right edge, with the knob at its off or on end.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the EaseUI kit's EaseSwitchButton: an on/off switch drawn at the end of its view.
 * Like the kit's, a tap does not flip it; the app's click listener calls openSwitch or closeSwitch.
 */
public class EaseSwitchButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean open;

    public EaseSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void openSwitch() {
        open = true;
        invalidate();
    }

    public void closeSwitch() {
        open = false;
        invalidate();
    }

    public boolean isSwitchOpen() {
        return open;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec), resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float height = Math.min(getHeight(), 32 * density);
        float width = height * 1.6f;
        float top = (getHeight() - height) / 2;
        track.set(getWidth() - width, top, getWidth(), top + height);
        paint.setColor(open ? 0xFF4CD964 : 0xFFCCCCCC);
        canvas.drawRoundRect(track, height / 2, height / 2, paint);
        paint.setColor(0xFFFFFFFF);
        float radius = height / 2 - 2 * density;
        float cx = open ? track.right - height / 2 : track.left + height / 2;
        canvas.drawCircle(cx, track.centerY(), radius, paint);
    }
}
