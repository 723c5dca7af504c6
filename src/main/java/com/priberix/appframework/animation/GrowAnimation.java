/*
 * Gives a view a short settle-in effect by scaling it from 86% up to slightly above full size and
 * back to full size, through a KeyframeAnimation centred on the view.
 */
package com.priberix.appframework.animation;

import android.view.View;

public class GrowAnimation {

    /**
     * Five values give keytimes 0, 0.25, 0.5, 0.75 and 1; over 1000 ms the view overshoots to 1.01
     * at 750 ms and settles at 1.0.
     */
    private float[] keyframes = {0.86f, 0.92f, 0.98f, 1.01f, 1.0f};
    private long duration = 1000;

    public GrowAnimation() {
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void animateView(final View view) {
        KeyframeAnimation animation = new KeyframeAnimation() {
            @Override
            protected void applyKeyframe(float progress, float value) {
                // The pivot is set from the current size on every frame, so the scaling stays
                // centred on the view.
                view.setPivotX(view.getWidth() / 2);
                view.setPivotY(view.getHeight() / 2);
                view.setScaleX(value);
                view.setScaleY(value);
            }
        };
        animation.setKeyframes(keyframes);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    public void setKeyframes(float[] keyframes) {
        this.keyframes = keyframes;
    }

    public static void animate(View view) {
        GrowAnimation growAnimation = new GrowAnimation();
        growAnimation.animateView(view);
    }

    public static void animate(View view, float[] keyframes) {
        GrowAnimation growAnimation = new GrowAnimation();
        growAnimation.setKeyframes(keyframes);
        growAnimation.animateView(view);
    }

}
