package com.orangegangsters.github.swipyrefreshlayout.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for SwipyRefreshLayout (the served AAR lacks the NONE direction): a pull-to-refresh
 * container around one content view. When the content cannot scroll further that way, pulling
 * down at its top or up at its end drags it along; letting go after 64 dp starts a refresh:
 * a spinner shows at that edge and OnRefreshListener gets the direction. Which pulls are allowed
 * comes from setDirection or the layout attribute app:srl_direction (top, bottom, both, none;
 * BOTH when unset). setRefreshing shows or hides the spinner without calling the listener. While
 * refreshing the spinner cycles through the colours of setColorSchemeResources.
 */
public class SwipyRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    private static final int TRIGGER_DP = 64;
    private static final long COLOR_STEP_MS = 750;

    private final ProgressBar spinner;
    private final int touchSlop;
    private final float triggerDistance;
    private SwipyRefreshLayoutDirection direction = SwipyRefreshLayoutDirection.BOTH;
    private OnRefreshListener listener;
    private boolean refreshing;
    private int[] colors = new int[0];
    private int colorIndex;

    // The pull under way (TOP or BOTTOM), or null; its start and current distance.
    private SwipyRefreshLayoutDirection pulling;
    private float downY;
    private float pullDistance;

    private final Runnable nextColor = new Runnable() {
        @Override
        public void run() {
            if (!refreshing || colors.length == 0) return;
            spinner.getIndeterminateDrawable().setColorFilter(colors[colorIndex % colors.length], PorterDuff.Mode.SRC_IN);
            colorIndex++;
            postDelayed(this, COLOR_STEP_MS);
        }
    };

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = TRIGGER_DP * getResources().getDisplayMetrics().density;
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setVisibility(GONE);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        int attrId = getResources().getIdentifier("srl_direction", "attr", context.getPackageName());
        if (attrs != null && attrId != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attrId});
            int value = a.getInt(0, -1);
            a.recycle();
            if (value >= 0 && value < SwipyRefreshLayoutDirection.values().length) {
                direction = SwipyRefreshLayoutDirection.values()[value];
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The spinner was added before the layout's content; it must be drawn over it.
        spinner.bringToFront();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setDirection(SwipyRefreshLayoutDirection direction) {
        this.direction = direction;
    }

    public void setColorSchemeResources(int... colorResIds) {
        colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorResIds[i]);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) return;
        this.refreshing = refreshing;
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
        removeCallbacks(nextColor);
        if (refreshing) {
            colorIndex = 0;
            nextColor.run();
        }
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != spinner) return getChildAt(i);
        }
        return null;
    }

    private boolean allows(SwipyRefreshLayoutDirection edge) {
        return direction == edge || direction == SwipyRefreshLayoutDirection.BOTH;
    }

    private boolean canPull() {
        return isEnabled() && !refreshing && direction != SwipyRefreshLayoutDirection.NONE && getContent() != null;
    }

    /** Whether the view, or a visible view inside it, can scroll further that way (-1 up, 1 down). */
    private static boolean canScroll(View view, int way) {
        if (view.canScrollVertically(way)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, way)) return true;
            }
        }
        return false;
    }

    /** Starts a pull once the finger has moved past the touch slop toward an allowed free edge. */
    private boolean startPull(float y) {
        float dy = y - downY;
        if (dy > touchSlop && allows(SwipyRefreshLayoutDirection.TOP) && !canScroll(getContent(), -1)) {
            pulling = SwipyRefreshLayoutDirection.TOP;
        } else if (dy < -touchSlop && allows(SwipyRefreshLayoutDirection.BOTTOM) && !canScroll(getContent(), 1)) {
            pulling = SwipyRefreshLayoutDirection.BOTTOM;
        }
        if (pulling != null) downY = y;
        return pulling != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = null;
                pullDistance = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                return pulling != null || startPull(ev.getY());
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = null;
                return false;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull() && pulling == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing under the finger took it; stay in the gesture so a pull can start.
                downY = ev.getY();
                pulling = null;
                pullDistance = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulling == null && !startPull(ev.getY())) return true;
                float dy = ev.getY() - downY;
                pullDistance = Math.max(0, pulling == SwipyRefreshLayoutDirection.TOP ? dy : -dy);
                float offset = Math.min(pullDistance / 2, triggerDistance);
                getContent().setTranslationY(pulling == SwipyRefreshLayoutDirection.TOP ? offset : -offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling != null) {
                    getContent().animate().translationY(0);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && pullDistance >= triggerDistance) {
                        refreshFrom(pulling);
                    }
                }
                pulling = null;
                return true;
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (refreshing) post(nextColor);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextColor);
        super.onDetachedFromWindow();
    }

    private void refreshFrom(SwipyRefreshLayoutDirection edge) {
        ((LayoutParams) spinner.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL
                | (edge == SwipyRefreshLayoutDirection.TOP ? Gravity.TOP : Gravity.BOTTOM);
        spinner.requestLayout();
        setRefreshing(true);
        if (listener != null) listener.onRefresh(edge);
    }
}
