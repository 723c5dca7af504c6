/*
 * Runs a push transition in which the new page rises from one page height below while the current
 * page stays put under a black cover that darkens to 40%. The rise carries the end listener.
 * cancel clears every animation, and fireCallbackOnce runs the callback once and removes the cover
 * from the old page.
 */
package com.priberix.appframework.navigator;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

public class PageAnimatePushTop extends PageAnimateBase {
    private Runnable callback;
    private View from;
    private View to;
    private View cover;

    @Override
    public void animate(View from, View to, Runnable callback) {
        this.callback = callback;
        this.from = from;
        this.to = to;

        // cover
        cover = new View(to.getContext());
        cover.setBackgroundColor(Color.BLACK);
        cover.setAlpha(1.0f);
        ((ViewGroup)from).addView(cover, new FrameLayout.LayoutParams(from.getWidth(), from.getHeight()));

        AlphaAnimation dimAnimation = new AlphaAnimation(0.0f, 0.4f);
        dimAnimation.setDuration(duration);
        dimAnimation.setInterpolator(new DecelerateInterpolator());
        cover.startAnimation(dimAnimation);

        // introduction
        TranslateAnimation coreAnimation = new TranslateAnimation(0, 0, to.getHeight(), 0);
        coreAnimation.setDuration(duration);
        coreAnimation.setInterpolator(interpolator);
        coreAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fireCallbackOnce();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        to.startAnimation(coreAnimation);
    }

    @Override
    public void cancel() {
        // Each field is null until animate runs, so a cancel before any transition only reaches
        // fireCallbackOnce, which then does nothing.
        if ( from != null ) {
            from.clearAnimation();
            from.setAnimation(null);
        }
        if ( to != null ) {
            to.clearAnimation();
            to.setAnimation(null);
        }
        if ( cover != null ) {
            cover.clearAnimation();
            cover.setAnimation(null);
        }
        fireCallbackOnce();
    }

    // private method

    private void fireCallbackOnce() {
        if ( callback != null ) {
            callback.run();
            callback = null;
        }
        if ( cover != null ) {
            ((ViewGroup)from).removeView(cover);
            cover = null;
        }
    }
}
