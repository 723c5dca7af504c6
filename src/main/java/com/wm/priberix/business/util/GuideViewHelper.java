package com.wm.priberix.business.util;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.CycleInterpolator;

/**
 * Small attention animations of guide and prompt views: a sideways shake (an error message) and a
 * pulsing scale (a reward waiting to be taken).
 */
public class GuideViewHelper {

    /**
     * Shakes the view sideways.
     *
     * @param distance how far it moves to each side, in pixels
     * @param duration ms
     */
    public static void shake(View view, float distance, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, distance, 0, -distance, 0);
        animator.setInterpolator(new CycleInterpolator(2));
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Scales the view between from and to, cycles times in each period, over and over.
     *
     * @param period ms of one run of the cycles
     */
    public static void startScaleAnimation(View view, float from, float to, float cycles, long period) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", from, to),
                PropertyValuesHolder.ofFloat("scaleY", from, to));
        final float n = cycles;
        animator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return (float) (1 - Math.cos(2 * Math.PI * n * input)) / 2;
            }
        });
        animator.setDuration(period);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }
}
