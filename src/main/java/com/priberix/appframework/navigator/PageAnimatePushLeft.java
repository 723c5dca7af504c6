/*
 * Runs a push transition: the current page slides left while a black cover inside it darkens to
 * 40%, and the new page slides in from the right edge. The new page's slide carries the end
 * listener. cancel clears all three animations, then fireCallbackOnce runs the callback once and
 * removes the cover from the old page.
 */
package com.priberix.appframework.navigator;

import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

public class PageAnimatePushLeft extends PageAnimateBase {
    private Runnable callback;
    private View from;
    private View to;
    private View cover;

    @Override
    public void animate(View from, View to, Runnable callback) {
        this.callback = callback;
        this.from = from;
        this.to = to;

        TranslateAnimation animation = null;
        // From Lollipop on, the old page moves only a third of its width left; on older versions
        // it leaves the screen fully. A width of 1080 ends at -360 or at -1080.
        if ( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            animation = new TranslateAnimation(0, -from.getWidth() / 3, 0, 0);
        } else {
            animation = new TranslateAnimation(0, -from.getWidth(), 0, 0);
        }
        animation.setDuration(duration);
        animation.setInterpolator(interpolator);
        from.startAnimation(animation);

        // cover
        cover = new View(to.getContext());
        cover.setBackgroundColor(Color.BLACK);
        cover.setAlpha(1.0f);
        ((ViewGroup)from).addView(cover, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Dims from clear to 40% black as the old page recedes.
        AlphaAnimation dimAnimation = new AlphaAnimation(0.0f, 0.4f);
        dimAnimation.setDuration(duration);
        dimAnimation.setInterpolator(new DecelerateInterpolator());
        cover.startAnimation(dimAnimation);

        // introduction
        TranslateAnimation coreAnimation = new TranslateAnimation(to.getWidth(), 0, 0, 0);
        coreAnimation.setDuration(duration);
        coreAnimation.setInterpolator(interpolator);
        coreAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Logs each end at error level before finishing.
                Log.e("PageAni", "PushLeft end callback");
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
        if ( from != null ) {
            from.clearAnimation();
            from.setAnimation(null);
        }
        if ( cover != null ) {
            cover.clearAnimation();
            cover.setAnimation(null);
        }
        if ( to != null ) {
            to.clearAnimation();
            to.setAnimation(null);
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
