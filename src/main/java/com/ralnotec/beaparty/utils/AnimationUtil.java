/*
 * Builds Android view animations for screen transitions and small UI effects. The four index
 * getters return constants that callers pass to getAnimation. getAnimation turns each constant
 * into a new slide, fade, scale or rotate animation lasting 1500 ms, and combines two of them in
 * an AnimationSet for the compound kinds. The other helpers stand alone: two listeners drive an
 * endless rotation between two indicator images, alpha starts a fade directly on a view, and the
 * zoom helpers return short horizontal scale animations for the caller to start. No state is kept
 * between calls, and every method builds new animation objects.
 */
package com.ralnotec.beaparty.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class AnimationUtil {

    /**
     * Duration in milliseconds, used only by the two zoom animations; getAnimation uses 1500 ms
     * and getRotateAnimation uses 3000 ms.
     */
    private static final long MEDIUM = 200;

    /**
     * 以 IN 开头的为进入屏幕的动画，以 OUT 开头的为离开屏幕的动画。
     */
    private static final int rela1 = 0X01;
    private static final int rela2 = 0x02;
    /**
     * Entry kinds use 0x01 to 0x06 and exit kinds use 0x0B to 0x11. Each value must stay distinct
     * because getAnimation switches on them, and Java rejects duplicate case labels.
     */
    private static final int IN_FAED = 0x01;
    private static final int IN_SLIDE = 0x02;
    private static final int IN_SCALE = 0x03;
    private static final int IN_ROTATE = 0x04;
    private static final int IN_SCALE_ROTATE = 0x05;
    private static final int IN_SLIDE_FADE = 0x06;
    private static final int OUT_FAED = 0x0B;
    private static final int OUT_SLIDE = 0x0C;
    private static final int OUT_SCALE = 0x0D;
    private static final int OUT_ROTATE = 0x0E;
    private static final int OUT_SCALE_ROTATE = 0x0F;
    private static final int OUT_SLIDE_FADE = 0x10;
    private static final int OUT_RIGHT_SLIDE = 0x11;

    // 动画：滑入
    public static int getNextInAnimationIndex() {
        // The next pair is a slide in from the right with a fade out. The previous pair is a fade
        // in with a slide out to the right.
        return IN_SLIDE;
    }

    // 动画：渐隐
    public static int getNextOutAnimationIndex() {
        return OUT_FAED;
    }

    // 动画：渐显
    public static int getPreviousInAnimationIndex() {
        return IN_FAED;
    }

    // 动画：向右滑出
    public static int getPreviousOutAnimationIndex() {
        return OUT_RIGHT_SLIDE;
    }

    /**
     * Animation kind
     */
    public static Animation getAnimation(int kind) {
        // Stays null for any kind without a case, such as 0 or 0x07. That null is returned as is,
        // so callers must check it before starting it.
        Animation anim = null;
        switch (kind) {
            case IN_FAED:
                // 渐显
                anim = new AlphaAnimation(0.0f, 1.0f);
                break;
            // RELATIVE_TO_PARENT values are fractions of the parent's size. X starts at 1.0, one
            // full parent width to the right, and ends at 0, the view's own position; Y stays at
            // 0.
            case IN_SLIDE:
                // 从右侧滑入
                anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f);
                break;
            // The pivot is half the parent's width and half its height, measured from the view's
            // own top-left corner rather than from the view's centre.
            case IN_SCALE:
                // 放大进入
                anim = new ScaleAnimation(0.0f, 1.0f,
                        0.0f, 1.0f,
                        Animation.RELATIVE_TO_PARENT, 0.5f,
                        Animation.RELATIVE_TO_PARENT, 0.5f);
                break;
            // Pivot (0, 1) relative to the view itself is its bottom-left corner. The view swings
            // from -90 degrees, tilted counter-clockwise, to upright.
            case IN_ROTATE:
                // 绕自身左下角旋转进入
                anim = new RotateAnimation(-90.0f, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f);
                break;
            case IN_SCALE_ROTATE:
                // 旋转放大进入
                anim = getScaleRotateIn();
                break;
            case IN_SLIDE_FADE:
                // 滑入并渐显
                anim = getSlideFadeIn();
                break;
            case OUT_FAED:
                // 渐隐
                anim = new AlphaAnimation(1.0f, 0.0f);
                break;
            // Mirror of the slide-in: X moves from 0 to -1.0, one parent width to the left.
            case OUT_SLIDE:
                // 向左滑出
                anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, -1.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f);
                break;
            case OUT_SCALE:
                // 缩小离开
                anim = new ScaleAnimation(1.0f, 0.0f,
                        1.0f, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.5f,
                        Animation.RELATIVE_TO_PARENT, 0.5f);
                break;
            // Continues the clockwise motion of IN_ROTATE from upright to +90 degrees about the
            // same bottom-left corner.
            case OUT_ROTATE:
                // 绕自身左下角旋转离开
                anim = new RotateAnimation(0.0f, 90.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f);
                break;
            case OUT_SCALE_ROTATE:
                // 旋转缩小离开
                anim = getScaleRotateOut();
                break;
            case OUT_SLIDE_FADE:
                // 滑出并渐隐
                anim = getSlideFadeOut();
                break;
            case OUT_RIGHT_SLIDE:
                // 向右滑出
                anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 1.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f);
                break;
        }
        // The duration is set on the result only. For the compound kinds it is the AnimationSet's
        // duration, which the set applies to its children, so both parts run the full 1500 ms.
        if (anim != null) {
            anim.setDuration(1500); // 设置动画时间
        }
        return anim;
    }

    /**
     * 旋转放大的动画（进）
     */
    private static Animation getScaleRotateIn() {
        // Both parts pivot on the view's own centre, so the view spins one full turn while growing
        // from nothing in place.
        Animation scaleAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        Animation rotateAnim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // false means each child keeps its own interpolator instead of sharing the set's; the
        // other three compound helpers do the same.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(scaleAnim);
        set.addAnimation(rotateAnim);
        return set;
    }

    /**
     * 旋转缩小的动画（出）
     */
    private static Animation getScaleRotateOut() {
        // Same full clockwise turn as the entering version; only the scale runs the other way,
        // from full size to zero.
        Animation scaleAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        Animation rotateAnim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(scaleAnim);
        set.addAnimation(rotateAnim);
        return set;
    }

    /**
     * 淡入的滑动动画（进）
     */
    private static Animation getSlideFadeIn() {
        // Same motion as IN_SLIDE, combined with a fade from transparent to opaque over the same
        // time.
        Animation transAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        Animation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(transAnim);
        set.addAnimation(alphaAnim);
        return set;
    }

    /**
     * 淡出的滑动动画（出）
     */
    private static Animation getSlideFadeOut() {
        Animation transAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        Animation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(transAnim);
        set.addAnimation(alphaAnim);
        return set;
    }


    /**
     * Pivot values are fractions of the view's own size, so (1, 1) is the bottom-right corner.
     * With fillAfter off, the view returns to its unrotated pose when the 3000 ms end.
     */
    public static RotateAnimation getRotateAnimation(float fromDegrees, float toDegrees, float pivotXValue, float pivotYValue) {
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, pivotXValue, Animation.RELATIVE_TO_SELF, pivotYValue);
        rotateAnimation.setDuration(3000);
        rotateAnimation.setFillAfter(false);
        return rotateAnimation;
    }

    /**
     * Runs an endless ping-pong. The left indicator turns 88° about its bottom-right corner, and
     * when it ends the right indicator turns -88° about its bottom-left corner; that end restarts
     * the left one. Only the indicator currently rotating is visible. Passing false clears both
     * views and ends the ping-pong.
     */
    public static void startOrStopRotateAnimation(final ImageView mIndicatorLeft, final ImageView mIndicatorRight, boolean rotate) {
        // Every call makes new animation objects, so the stop branch cannot reach earlier ones
        // through these locals. It works on whatever animation each view currently holds.
        final RotateAnimation animationForLeft = getRotateAnimation(0.0f, 88.0f, 1.0f, 1.0f);
        final RotateAnimation animationForRight = getRotateAnimation(0.0f, -88.0f, 0.0f, 1.0f);
        animationForLeft.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mIndicatorLeft.setVisibility(View.VISIBLE);
                mIndicatorRight.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The end of the left swing starts the right one, and the right listener restarts
                // the left, which closes the loop. Each start callback flips the visibility again.
                mIndicatorRight.startAnimation(animationForRight);
            }
        });
        animationForRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIndicatorLeft.setVisibility(View.INVISIBLE);
                mIndicatorRight.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIndicatorLeft.startAnimation(animationForLeft);
            }
        });
        if (rotate) {
            mIndicatorLeft.startAnimation(animationForLeft);
        } else {
            // Clearing ends the running rotation, and its listener would start the other one.
            if (mIndicatorLeft.getAnimation() != null) {
                mIndicatorLeft.getAnimation().setAnimationListener(null);
            }
            if (mIndicatorRight.getAnimation() != null) {
                mIndicatorRight.getAnimation().setAnimationListener(null);
            }
            mIndicatorLeft.clearAnimation();
            mIndicatorRight.clearAnimation();
        }
    }

    /**
     * Clears any animation on the view and on its parent first, so the fade is not combined with a
     * transformation still running there. The returned animation is already started, lasts 500 ms
     * and slows toward its end.
     */
    public static AlphaAnimation alpha(View view, float fromAlpha , float toAlpha) {
        AlphaAnimation anim = new AlphaAnimation(fromAlpha , toAlpha);
        anim.setDuration(500);
        anim.setInterpolator(new DecelerateInterpolator());
        view.clearAnimation();
        // The parent must be a View or null; the cast throws ClassCastException when the parent is
        // some other ViewParent.
        View parent = (View) view.getParent();
        if (parent != null) {
            parent.clearAnimation();
        }
        view.startAnimation(anim);
        return anim;
    }

    /**
     * Does nothing for null. The view's visibility becomes VISIBLE only when the 500 ms fade ends;
     * until then it stays as the caller left it.
     */
    public static void createAlphaInAnim(final View view) {
        if (view == null) {
            return;
        }
        View parent = (View) view.getParent();
        if (parent != null) {
            parent.clearAnimation();
        }
        AlphaAnimation alphaAnimation = alpha(view, 0.0f, 1.0f);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
    }

    public static Animation createZoomInNearAnim() {
        // Scales X from 0 to 1 while Y stays at 1, pivoting on the view's bottom-right corner, so
        // the view widens leftward from its right edge over 200 ms.
        Animation anim = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        anim.setDuration(MEDIUM);
        anim.setInterpolator(new DecelerateInterpolator());
        return anim;
    }

    public static Animation createZoomInAwayAnim() {
        // Reverse of the near animation: the width shrinks to zero toward the right edge, and the
        // height is unchanged.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        Animation anim = scaleAnimation;
        anim.setDuration(MEDIUM);
        anim.setInterpolator(new DecelerateInterpolator());
        return anim;
    }


}
