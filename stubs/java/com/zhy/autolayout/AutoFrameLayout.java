/**
 * Stand-in for AutoLayout's AutoFrameLayout: a plain FrameLayout. Sizes are not rescaled to a
 * design resolution.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AutoFrameLayout extends FrameLayout {

    public AutoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
