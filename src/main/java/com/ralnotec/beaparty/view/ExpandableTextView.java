package com.ralnotec.beaparty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnotec.beaparty.R;

/**
 * Long text shown collapsed to a few lines, with a "more" link under it that expands it and then
 * reads "less". Text that fits in the collapsed lines shows no link.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    /**
     * 收起时显示的行数
     */
    private static final int MAX_COLLAPSED_LINES = 4;

    private TextView mContentText;
    private TextView mToggleText;
    private boolean mCollapsed = true;
    /**
     * Set by setText, so the next measure checks again whether the text needs the link.
     */
    private boolean mRelayout;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mContentText = new TextView(context);
        mContentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mContentText.setTextColor(0xFF666666);
        mToggleText = new TextView(context);
        mToggleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mToggleText.setTextColor(0xFF2D8CF0);
        mToggleText.setText(R.string.view_expand_more);
        mToggleText.setVisibility(GONE);
        mToggleText.setOnClickListener(this);
        addView(mContentText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mToggleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        mRelayout = true;
        mContentText.setText(text);
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        mCollapsed = !mCollapsed;
        mToggleText.setText(mCollapsed ? R.string.view_expand_more : R.string.view_expand_less);
        mContentText.setMaxLines(mCollapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mRelayout) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;
        // Measures the full text first to learn its line count, then measures again collapsed
        // when the text is longer than the collapsed lines.
        mToggleText.setVisibility(GONE);
        mContentText.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mContentText.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        if (mCollapsed) {
            mContentText.setMaxLines(MAX_COLLAPSED_LINES);
        }
        mToggleText.setVisibility(VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
