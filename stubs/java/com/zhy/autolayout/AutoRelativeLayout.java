/**
 * Stand-in for AutoLayout's AutoRelativeLayout: a plain RelativeLayout. Sizes are not rescaled to a
 * design resolution.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
