package com.ralnotec.beaparty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ralnotec.beaparty.R;

/**
 * Container with four states: loading, content, error and empty. The children written in the
 * layout are the content. The other three views are added by this class, so the ids
 * tv_empty_des, btn_empty and btnTryAgain that the screens bind come from here and must not be
 * repeated in the screen's layout.
 */
public class LoadProgressLayout extends FrameLayout {

    private View mLoadingView;
    private View mEmptyView;
    private View mErrorView;
    /**
     * Holds the children from the layout, so they keep their own visibility while a state view
     * hides them all together.
     */
    private FrameLayout mContentView;

    public LoadProgressLayout(Context context) {
        this(context, null);
    }

    public LoadProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentView = new FrameLayout(getContext());
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            removeViewAt(0);
            mContentView.addView(child);
        }
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // All three start hidden, so the content shows until a state is chosen.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mLoadingView = inflater.inflate(R.layout.view_load_loading, this, false);
        mEmptyView = inflater.inflate(R.layout.view_load_empty, this, false);
        mErrorView = inflater.inflate(R.layout.view_load_error, this, false);
        addView(mLoadingView);
        addView(mEmptyView);
        addView(mErrorView);
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    public void showLoadingView() {
        show(mLoadingView);
    }

    public void showContentView() {
        show(null);
    }

    public void showErrorView() {
        show(mErrorView);
    }

    public void showEmptyView() {
        show(mEmptyView);
    }

    public boolean isShowEmptyView() {
        return mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows one state view and hides the others. Null shows the content instead.
     */
    private void show(View stateView) {
        mContentView.setVisibility(stateView == null ? View.VISIBLE : View.GONE);
        mLoadingView.setVisibility(stateView == mLoadingView ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(stateView == mEmptyView ? View.VISIBLE : View.GONE);
        mErrorView.setVisibility(stateView == mErrorView ? View.VISIBLE : View.GONE);
    }
}
