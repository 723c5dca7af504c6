package com.wm.priberix.business.animation;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Brings a view in: it becomes visible and grows from nothing to full size while its opacity goes
 * from 0 to 1 over the given time. A view that an earlier call is still animating starts over.
 */
public class ViewFadeInAnimator {

    public static void fadeIn(View view, long duration) {
        view.animate().cancel();
        view.setAlpha(0f);
        view.setScaleX(0f);
        view.setScaleY(0f);
        view.setVisibility(View.VISIBLE);
        view.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(duration)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(null)
                .start();
    }
}
