/*
 * Runs a pop transition: the leaving page slides off to the right by its width, a black cover over
 * the revealed page fades from 40% to clear, and the revealed page slides in from the left. The
 * revealed page's slide carries the end listener. cancel stops all three animations before
 * fireCallbackOnce runs the callback once and removes the cover. A shared instance comes from
 * getInstance.
 */
package com.priberix.appframework.navigator;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

public class PageAnimatePopRight extends PageAnimateBase {
    private static PageAnimatePopRight gInstance;

    private Runnable callback;
    private View from;
    private View to;
    private View cover;

    @Override
    public void animate(View from, View to, Runnable callback) {
        this.callback = callback;
        this.to = to;
        this.from = from;

        TranslateAnimation animation = new TranslateAnimation(0, from.getWidth(), 0, 0);
        animation.setDuration(duration);
        animation.setInterpolator(interpolator);
        from.startAnimation(animation);

        // dim
        cover = new View(to.getContext());
        cover.setBackgroundColor(Color.BLACK);
        cover.setAlpha(1.0f);
        ((ViewGroup)to).addView(cover, new FrameLayout.LayoutParams(from.getWidth(), from.getHeight()));

        AlphaAnimation dimAnimation = new AlphaAnimation(0.4f, 0.0f);
        dimAnimation.setDuration(duration);
        dimAnimation.setInterpolator(new AccelerateInterpolator());
        cover.startAnimation(dimAnimation);

        // introduction
        TranslateAnimation coreAnimation = null;
        // From Lollipop on, the revealed page starts only a third of its width to the left;
        // earlier versions slide it the full width. A width of 1080 starts at -360 rather than
        // -1080.
        if ( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            coreAnimation = new TranslateAnimation(-to.getWidth() / 3, 0, 0, 0);
        } else {
            coreAnimation = new TranslateAnimation(-to.getWidth(), 0, 0, 0);
        }
        coreAnimation.setDuration(duration);
        coreAnimation.setInterpolator(interpolator);
        // The callback hangs on this slide, so the transition ends when the revealed page settles.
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
        // The cover was added to the revealed page, so it is removed from there.
        if ( cover != null ) {
            ((ViewGroup)to).removeView(cover);
            cover = null;
        }
    }

    // public method

    public static PageAnimatePopRight getInstance() {
        // Created lazily and shared; each animate call overwrites the fields left by the last one.
        if ( gInstance == null ) {
            gInstance = new PageAnimatePopRight();
        }
        return gInstance;
    }
}
