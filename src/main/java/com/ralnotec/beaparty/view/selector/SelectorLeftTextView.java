package com.ralnotec.beaparty.view.selector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * SelectorTextView whose left drawable stays next to the text, the icon and the text centred
 * together in the view instead of the icon sitting at the left edge.
 */
public class SelectorLeftTextView extends SelectorTextView {

    public SelectorLeftTextView(Context context) {
        this(context, null);
    }

    public SelectorLeftTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With an icon the text is drawn from the left and onDraw shifts icon and text together
        // to the centre.
        if (getCompoundDrawables()[0] != null) {
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float bodyWidth = left.getBounds().width() + getCompoundDrawablePadding() + textWidth;
            canvas.save();
            canvas.translate((getWidth() - bodyWidth) / 2 - getPaddingLeft(), 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
