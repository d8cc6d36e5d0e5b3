/**
 * Stand-in for AutoLayout's AutoLinearLayout: a plain LinearLayout. Sizes are not rescaled to a
 * design resolution.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
