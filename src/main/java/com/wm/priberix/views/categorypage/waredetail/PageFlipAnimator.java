package com.wm.priberix.views.categorypage.waredetail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Turns a two-sided card over: the face shown rotates away around the vertical axis, then the
 * other face rotates in. toBack tells the direction of the turn.
 */
public class PageFlipAnimator {
    private static final long HALF_DURATION = 200;

    public static void flip(final View from, final View to, boolean toBack) {
        final float sign = toBack ? 1f : -1f;
        float distance = 8000 * from.getResources().getDisplayMetrics().density;
        from.setCameraDistance(distance);
        to.setCameraDistance(distance);
        ObjectAnimator out = ObjectAnimator.ofFloat(from, "rotationY", 0f, 90f * sign);
        out.setDuration(HALF_DURATION);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                from.setVisibility(View.GONE);
                from.setRotationY(0f);
                to.setRotationY(-90f * sign);
                to.setVisibility(View.VISIBLE);
                ObjectAnimator in = ObjectAnimator.ofFloat(to, "rotationY", -90f * sign, 0f);
                in.setDuration(HALF_DURATION);
                in.start();
            }
        });
        out.start();
    }
}
