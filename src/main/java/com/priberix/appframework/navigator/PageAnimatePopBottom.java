/*
 * Runs a pop transition in which the leaving page slides down off the bottom while a black cover
 * over the page beneath fades out. The shared instance from getInstance keeps the callback, the
 * sliding view, the page beneath and the cover in fields, so cancel and fireCallbackOnce can reach
 * them. fireCallbackOnce runs the callback once and removes the cover.
 */
package com.priberix.appframework.navigator;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

public class PageAnimatePopBottom extends PageAnimateBase {
    private static PageAnimatePopBottom gInstance;

    private Runnable callback;
    private View animateHost;
    private View to;
    private View cover;

    @Override
    public void animate(View from, View to, Runnable callback) {
        this.callback = callback;
        this.to = to;

        // Moves the old page down by its own height, so at the end its top edge sits where its
        // bottom edge was.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, from.getHeight());
        animation.setDuration(duration);
        animation.setInterpolator(interpolator);
        // The end of the slide, not of the dim, finishes the transition.
        animation.setAnimationListener(new Animation.AnimationListener() {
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
        from.startAnimation(animation);
        animateHost = from;

        // dim
        cover = new View(to.getContext());
        cover.setBackgroundColor(Color.BLACK);
        cover.setAlpha(1.0f);
        ((ViewGroup)to).addView(cover, new FrameLayout.LayoutParams(from.getWidth(), from.getHeight()));

        // The cover's own alpha is 1, so the animation alone sets its opacity, from 40% black down
        // to clear.
        AlphaAnimation dimAnimation = new AlphaAnimation(0.4f, 0.0f);
        dimAnimation.setDuration(duration);
        dimAnimation.setInterpolator(new AccelerateInterpolator());
        cover.startAnimation(dimAnimation);
    }

    @Override
    public void cancel() {
        // Stops the slide only if it is still attached; fireCallbackOnce removes the cover either
        // way.
        if ( animateHost != null && animateHost.getAnimation() != null ) {
            animateHost.clearAnimation();
            animateHost.setAnimation(null);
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
            ((ViewGroup)to).removeView(cover);
            cover = null;
        }
    }

    // public methods

    public static PageAnimatePopBottom getInstance() {
        // Created lazily on first request and reused after that, so its fields belong to whichever
        // transition ran last.
        if ( gInstance == null ) {
            gInstance = new PageAnimatePopBottom();
        }
        return gInstance;
    }
}
