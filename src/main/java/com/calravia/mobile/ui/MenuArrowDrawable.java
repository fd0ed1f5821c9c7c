package com.calravia.mobile.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;

/**
 * Toolbar navigation icon that turns between the menu bars and the back arrow.
 */
public class MenuArrowDrawable extends DrawerArrowDrawable {

    public MenuArrowDrawable(Context context) {
        super(context);
    }

    /**
     * Animates to the arrow when toArrow is true, else back to the menu bars.
     */
    public void animateDrawable(boolean toArrow) {
        ValueAnimator animator = ValueAnimator.ofFloat(getProgress(), toArrow ? 1f : 0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
