/*
 * Scales a view up and down through a list of keyframed sizes around its centre, after a random
 * delay. animateView wraps the stored keyframes, duration and fillAfter in a KeyframeAnimation and
 * hands the start to ThreadUtils.postOnUIThread with that delay, so views started together bounce
 * out of step. The static animate helpers build a default instance, optionally with custom
 * keyframes, and run it on one view.
 */
package com.priberix.appframework.animation;

import android.view.View;

import com.priberix.appframework.base.ThreadUtils;

import java.util.Random;

/**
 *  异向气泡效果 {@code BubbleAnimation}
 */
public class BubbleAnimation {

    /**
     * Scale factors played at evenly spaced times: six values over the default 1200 ms give 240 ms
     * per step, starting and ending at full size.
     */
    private float[] keyframes = {1.0f, 1.2f, 0.8f, 1.1f, 0.9f, 1.0f};
    /**
     * Upper bound in milliseconds of the random start delay; zero or less means the animation is
     * posted with no delay.
     */
    private int nextRandom = 500;
    private boolean fillAfter = false;
    private long beginTime;
    private long duration;

    public BubbleAnimation() {
        beginTime = System.currentTimeMillis();
        duration = 1200;
    }

    public void setNextRandom(int nextRandom) {
        this.nextRandom = nextRandom;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFillAfter(boolean fillAfter) {
        this.fillAfter = fillAfter;
    }

    public void animateView(final View view) {
        if (view != null) {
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
            animation.setFillAfter(fillAfter);

            Runnable starter = new Runnable() {
                @Override
                public void run() {
                    view.startAnimation(animation);
                }
            };
            // Random.nextInt needs a positive bound, hence the check; with the default 500 the
            // delay falls between 0 and 499.
            ThreadUtils.postOnUIThread(starter, nextRandom <= 0 ? 0L : new Random().nextInt(nextRandom));
        }
    }

    public void setKeyframes(float[] keyframes) {
        this.keyframes = keyframes;
    }

    public static void animate(View view) {
        BubbleAnimation animation = new BubbleAnimation();
        // Random.nextInt() can be negative, so the offset added to the current time lies between
        // -499 and 499.
        animation.setBeginTime(System.currentTimeMillis() + (new Random().nextInt()) % 500);
        animation.animateView(view);
    }

    public static void animate(View view, float[] keyframes) {
        BubbleAnimation animation = new BubbleAnimation();
        animation.setKeyframes(keyframes);
        animation.setBeginTime(System.currentTimeMillis() + (new Random().nextInt()) % 500);
        animation.animateView(view);
    }
}
