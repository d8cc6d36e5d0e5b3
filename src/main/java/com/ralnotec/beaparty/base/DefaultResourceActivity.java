/*
 * Activity base that replaces plain FrameLayout, LinearLayout and RelativeLayout tags during
 * inflation with their AutoLayout versions. It also turns off fragment transition animations and
 * wraps the base context with the app language stored in AppSp.
 */
package com.ralnotec.beaparty.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ralnotec.beaparty.sp.AppSp;
import com.ralnotec.beaparty.utils.AppLanguageUtils;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class DefaultResourceActivity extends SupportActivity {

    private static final String LAYOUT_FRAMELAYOUT = "FrameLayout";
    private static final String LAYOUT_LINEARLAYOUT = "LinearLayout";
    private static final String LAYOUT_RELATIVELAYOUT = "RelativeLayout";



    /**
     * Only the three bare tag names match; qualified class names and all other widgets fall
     * through to the default factory. A name equals at most one constant, so at most one of the
     * three locals below ends up non-null, and the order of the return checks does not change the
     * result.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        //判断是否我们在layout布局中自定义的控件，如果是则拦截创建，使用AutoLayout
        AutoFrameLayout view = null;
        if (name.equals(LAYOUT_FRAMELAYOUT)) {
            view = new AutoFrameLayout(context, attrs);
        }
        AutoLinearLayout linearLayout = null;
        if (name.equals(LAYOUT_LINEARLAYOUT)) {
            linearLayout = new AutoLinearLayout(context, attrs);
        }

        AutoRelativeLayout autoRelativeLayout = null;
        if (name.equals(LAYOUT_RELATIVELAYOUT)) {
            autoRelativeLayout = new AutoRelativeLayout(context, attrs);
        }

        if (view != null)
            return view;

        if (linearLayout != null)
            return linearLayout;

        if (autoRelativeLayout != null)
            return autoRelativeLayout;
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // DefaultNoAnimator makes fragment switches inside this activity run without animation.
        return new DefaultNoAnimator();
    }

    /**
     * 使用保存的应用语言包装Context
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // The language is read from AppSp, called with the argument langChangeFollowSystem, and
        // applied before the context is attached, so resources this activity loads resolve against
        // the wrapped context.
        super.attachBaseContext(AppLanguageUtils.getInstance().attachBaseContext(newBase,
                AppSp.getInstance(newBase).getAppLang("langChangeFollowSystem")));
    }




}
