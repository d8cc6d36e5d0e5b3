package com.ralnotec.beaparty.view.selector;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button with the state background of SelectorTextView, from the same sel_ attributes.
 */
public class SelectorButton extends Button {

    public SelectorButton(Context context) {
        this(context, null);
    }

    public SelectorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        SelectorTextView.applySelectorBackground(this, attrs);
    }
}
