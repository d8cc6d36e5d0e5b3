package com.ralnotec.beaparty.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager with a page-turn effect. Standard slides flat; Tablet turns each page about its
 * inner edge while it slides.
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Standard,
        Tablet
    }

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        if (effect == TransitionEffect.Tablet) {
            setPageTransformer(true, new PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    // position is -1 for the page fully off to the left, 0 for the shown page and
                    // 1 for the page fully off to the right; pages beyond that are not seen.
                    if (position < -1 || position > 1) {
                        page.setRotationY(0);
                        return;
                    }
                    page.setPivotX(position < 0 ? page.getWidth() : 0);
                    page.setPivotY(page.getHeight() * 0.5f);
                    page.setRotationY(30f * position);
                }
            });
        } else {
            setPageTransformer(false, null);
        }
    }
}
