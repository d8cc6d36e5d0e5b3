package com.ralnotec.beaparty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnotec.beaparty.R;

/**
 * Title bar of the main tabs: a centred title and, on the right, a search icon and a "more" icon.
 * The right group starts hidden.
 */
public class IMEaseTitleBar extends RelativeLayout {

    private TextView mMiddleText;
    private LinearLayout mRightLayout;
    private ImageView mRightImageSearch;
    private ImageView mRightImageMore;

    public IMEaseTitleBar(Context context) {
        this(context, null);
    }

    public IMEaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_ease_title_bar, this);
        mMiddleText = (TextView) findViewById(R.id.title_bar_middle);
        mRightLayout = (LinearLayout) findViewById(R.id.title_bar_right);
        mRightImageSearch = (ImageView) findViewById(R.id.title_bar_search);
        mRightImageMore = (ImageView) findViewById(R.id.title_bar_more);
        // A layout that gives no height or background still gets a usable bar: 48dp, blue, so the
        // white title shows.
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        if (getBackground() == null) {
            setBackgroundColor(0xFF2D8CF0);
        }
    }

    public void setMiddleText(String text) {
        mMiddleText.setText(text);
    }

    public void setRightLayoutVisibility(int visibility) {
        mRightLayout.setVisibility(visibility);
    }

    /**
     * The "more" icon, which callers use as the anchor of their popup menu.
     */
    public View getRightImageMore() {
        return mRightImageMore;
    }

    public void setRightImageMoreClickListener(OnClickListener listener) {
        mRightImageMore.setOnClickListener(listener);
    }

    public void setRightImageSearchClickListener(OnClickListener listener) {
        mRightImageSearch.setOnClickListener(listener);
    }
}
