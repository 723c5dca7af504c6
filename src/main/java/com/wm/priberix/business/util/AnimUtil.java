package com.wm.priberix.business.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Small view animations: a shake, a pulsing scale, and the slide of the category content up
 * (TRANSLATE_UP, by distance px) and back down (TRANSLATE_DOWN) that the caller times and starts.
 */
public class AnimUtil {
    public static final int TRANSLATE_UP = 102;
    public static final int TRANSLATE_DOWN = 103;

    /** Shakes the view sideways, times back and forth, within duration ms. */
    public static void startShakeAnimation(View view, int times, long duration) {
        float d = view.getResources().getDisplayMetrics().density * 4;
        float[] values = new float[times * 2 + 1];
        for (int i = 0; i < times * 2; i++) {
            values[i] = i % 2 == 0 ? -d : d;
        }
        values[times * 2] = 0;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", values);
        animator.setDuration(duration);
        animator.start();
    }

    /** Scales the view from one factor to the other and back, repeatCount times, each way in duration ms. */
    public static void startScaleAnimation(View view, float from, float to, int repeatCount, long duration) {
        ObjectAnimator x = ObjectAnimator.ofFloat(view, "scaleX", from, to);
        ObjectAnimator y = ObjectAnimator.ofFloat(view, "scaleY", from, to);
        for (ObjectAnimator a : new ObjectAnimator[]{x, y}) {
            a.setRepeatCount(repeatCount);
            a.setRepeatMode(ObjectAnimator.REVERSE);
            a.setDuration(duration);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(x, y);
        set.start();
    }

    /**
     * Moves the view from where it is to -distance (TRANSLATE_UP) or back to 0 (TRANSLATE_DOWN),
     * along Y when axis is 0, else along X.
     */
    public static AnimatorSet createTranslateAnimator(View view, int axis, int direction, int distance,
                                                      Animator.AnimatorListener listener) {
        String property = axis == 0 ? "translationY" : "translationX";
        float current = axis == 0 ? view.getTranslationY() : view.getTranslationX();
        float target = direction == TRANSLATE_UP ? -distance : 0;
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(view, property, current, target));
        if (listener != null) {
            set.addListener(listener);
        }
        return set;
    }
}
