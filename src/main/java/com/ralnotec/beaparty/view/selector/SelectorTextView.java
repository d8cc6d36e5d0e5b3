package com.ralnotec.beaparty.view.selector;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralnotec.beaparty.R;

/**
 * TextView used as a button. When the layout gives sel_normalColor, the background becomes a
 * rounded rectangle in that colour, sel_pressedColor while pressed and sel_disabledColor while
 * disabled (setEnabled(false)). Without sel_normalColor the layout's own background stays.
 */
public class SelectorTextView extends TextView {

    public SelectorTextView(Context context) {
        this(context, null);
    }

    public SelectorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applySelectorBackground(this, attrs);
    }

    /**
     * Shared by the selector views: reads the sel_ attributes and sets the state background.
     */
    static void applySelectorBackground(TextView view, AttributeSet attrs) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.SelectorTextView);
        if (!a.hasValue(R.styleable.SelectorTextView_sel_normalColor)) {
            a.recycle();
            return;
        }
        int normalColor = a.getColor(R.styleable.SelectorTextView_sel_normalColor, 0);
        // Pressed falls back to the normal colour, disabled to light grey.
        int pressedColor = a.getColor(R.styleable.SelectorTextView_sel_pressedColor, normalColor);
        int disabledColor = a.getColor(R.styleable.SelectorTextView_sel_disabledColor, Color.argb(255, 204, 204, 204));
        float radius = a.getDimension(R.styleable.SelectorTextView_sel_radius, 0);
        a.recycle();

        StateListDrawable background = new StateListDrawable();
        // The first matching state wins, so disabled comes before pressed.
        background.addState(new int[]{-android.R.attr.state_enabled}, roundRect(disabledColor, radius));
        background.addState(new int[]{android.R.attr.state_pressed}, roundRect(pressedColor, radius));
        background.addState(new int[]{}, roundRect(normalColor, radius));
        view.setBackgroundDrawable(background);
    }

    private static GradientDrawable roundRect(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
