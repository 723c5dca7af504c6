package com.priberix.setting.utils;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.CycleInterpolator;

/**
 * Shakes a view sideways (to point at an error message).
 */
public class AnimatorUtil {

    /**
     * @param distance how far it moves to each side, in pixels
     * @param duration ms
     */
    public static void startShakeView(View view, float distance, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, distance, 0, -distance, 0);
        animator.setInterpolator(new CycleInterpolator(2));
        animator.setDuration(duration);
        animator.start();
    }

    public static void startShakeView(View view, int distance, int duration) {
        startShakeView(view, (float) distance, (long) duration);
    }
}
