package com.wm.priberix.views.recyclerview;

import android.animation.Animator;

/**
 * An {@link Animator.AnimatorListener} that does nothing: callers override the calls they need.
 */
public class SimpleAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
