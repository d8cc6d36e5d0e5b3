/*
 * Shared base activity for subclass screens. onCreate drops a duplicate launcher start, keeps the
 * screen on, locks portrait, styles the status bar, sets the subclass layout and binds views.
 * onDestroy undoes this: it cancels HTTP requests tagged with the activity, unbinds views, clears
 * Rx subscriptions and hides the keyboard. onResume and onPause keep a static record of the
 * activity now in front and report to Bugtags. Touch dispatch hides the soft keyboard when a press
 * lands outside the focused EditText, and subclasses can turn the status bar styling or this
 * auto-hide off through overridable hooks.
 */
package com.ralnotec.beaparty.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.bugtags.library.Bugtags;
import com.gyf.barlibrary.ImmersionBar;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.rx.RxManager;
import com.lzy.okhttputils.OkHttpUtils;

public abstract class BaseActivity extends ActionBackActivity {

    private final RxManager mRxManager = new RxManager(this);
    /**
     * Set in onResume and cleared in onPause; being static, one slot is shared by all subclasses,
     * so it holds whichever BaseActivity was resumed most recently, or null.
     */
    private static Activity mForegroundActivity = null;
    protected InputMethodManager inputMethodManager;
    protected ImmersionBar mImmersionBar;

    abstract protected int getContentViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launcher starts the app while a task already exists, this activity is not the
        // task root; finishing it returns the user to the existing stack instead of opening a
        // second copy on top.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                // Returning here skips the layout and binding steps, since the activity is already
                // finishing.
                return;
            }
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }

        // The layout has to be set before ButterKnife.bind below, which looks up the annotated
        // views inside it.
        setContentView(getContentViewId());

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().hide();
        }

        inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        ButterKnife.bind(this);
        // Passing 0 for both animations shows the activity without an enter transition.
        overridePendingTransition(0, 0);
    }

    protected boolean isImmersionBarEnabled(){
        return true;
    }

    protected void initImmersionBar() {
        //在BaseActivity里初始化
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_bealinks_dark_blue)  //状态栏颜色
                .barAlpha(0.2f)                             //状态栏透明度
                .keyboardEnable(true)
                .init();
    }

    protected RxManager getRxManager() {
        return mRxManager;
    }

    @Override
    protected void onDestroy() {
        // Requests are cancelled before views are unbound, so late callbacks do not reach views
        // that are being released.
        OkHttpUtils.getInstance().cancelTag(this);
        ButterKnife.unbind(this);
        mRxManager.clear(this);
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        // This must run before inputMethodManager is set to null, because hideSoftKeyboard uses
        // that field.
        hideSoftKeyboard();
        inputMethodManager = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mForegroundActivity = this;
        Bugtags.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mForegroundActivity = null;
        Bugtags.onPause(this);
    }

    protected boolean isAutoHideKeyboard() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Bugtags.onDispatchTouchEvent(this, event);
        if (isAutoHideKeyboard()) {
            // Only the initial press is checked, so moves and releases never trigger a keyboard
            // hide.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (v != null) {
                    if (isShouldHideKeyboard(v, event)) {
                        IBinder token = v.getWindowToken();
                        hideKeyboard(token);
                    }
                }
            }
        }
        // The event is always passed on, so the touched view still receives it after the keyboard
        // is hidden.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * bounds in window coordinates. For example, with an EditText at left 100, top 200, width 300
     * and height 50, a press at (50, 220) is outside because x is less than 100, so the keyboard
     * hides. A press at (150, 220) is inside, so it stays. A press exactly on an edge counts as
     * outside because the comparisons are strict.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        } else {
            return false;
        }
    }

    protected void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void hideSoftKeyboard() {
        // The keyboard is left alone when the window's soft input mode already asks for it to be
        // hidden.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public static Activity getForegroundActivity() {
        return mForegroundActivity;
    }


    /**
     * Compares the decor view's height with the bottom of the visible frame and subtracts the
     * navigation bar height; any leftover means something such as the keyboard covers the bottom.
     * For example, with a height of 1920, a visible bottom of 1200 and a navigation bar of 0, the
     * result is 720, which is not zero, so the method returns true.
     */
    protected boolean isSoftShowing() {
        //获取当前屏幕的大小
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        return screenHeight - rect.bottom - ImmersionBar.getNavigationBarHeight(this) != 0;
    }

}
