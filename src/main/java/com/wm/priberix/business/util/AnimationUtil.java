/*
 * Builds and plays view animations: a slide set returned unstarted for the caller to run, a
 * fade-in that hands off to an endless bob, paired and single scale pulses, a rise-and-fade that
 * restores the view at its end, and a leftward slide. Apart from the slide set, each method starts
 * its animation itself, so repeated calls on the same view overlap or replace earlier runs.
 */
package com.wm.priberix.business.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;

/**
 * 动画帮助类
 */

public class AnimationUtil {

    /**
     * 滑动动画：水平 100 向左、101 向右；垂直 102 向上、103 向下
     */
    public static AnimatorSet createSlideAnimatorSet(View animSliderView, int horizontalTag, int verticalTag, float offset, Animator.AnimatorListener listener) {
        // Any tag other than the four listed leaves that axis at zero, and its animator still runs
        // without moving the view. For example, horizontalTag 101, verticalTag 102 and offset 50
        // move the view 50 px right and 50 px up.
        float translationHorizontal = 0;
        float translationVertical = 0;
        if (horizontalTag == 100) {
            translationHorizontal = -offset;
        } else if (horizontalTag == 101) {
            translationHorizontal = offset;
        }
        if (verticalTag == 102) {
            translationVertical = -offset;
        } else if (verticalTag == 103) {
            translationVertical = offset;
        }

        // Both animators start from the view's position at call time, so if the view moves before
        // the set starts, it jumps back to that position first.
        ObjectAnimator animatorH = ObjectAnimator.ofFloat(animSliderView, "x", animSliderView.getX(), animSliderView.getX() + translationHorizontal);
        ObjectAnimator animatorV = ObjectAnimator.ofFloat(animSliderView, "y", animSliderView.getY(), animSliderView.getY() + translationVertical);

        // Returned with no start call, so the caller sets timing and calls start().
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animatorH, animatorV);
        if (listener != null) {
            mAnimatorSet.addListener(listener);
        }

        return mAnimatorSet;
    }

    /**
     * 淡入浮出动画
     */
    public static void fadeInAndFloat(final Context context, final View animView) {
        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(340);
        aa.setFillAfter(true);
        // Clearing first stops any bob left from an earlier call, so the fade begins cleanly.
        animView.clearAnimation();
        animView.startAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the fade, the view moves 7 dp up and back forever, 600 ms each way, until
                // a later clearAnimation() on it.
                TranslateAnimation animation1 = new TranslateAnimation(0, 0, 0,
                        -AndroidUtil.dp2px(context, 7));
                animation1.setDuration(600);
                animation1.setRepeatMode(Animation.REVERSE);
                animation1.setRepeatCount(Animation.INFINITE);
                animView.clearAnimation();
                animView.startAnimation(animation1);
            }
        });

    }

    /**
     * 双指示器动画
     */
    public static void playDoubleScalePulse(ImageView avatarImg, ImageView avatarImgBg) {
        // 内侧icon动画
        ObjectAnimator scaleXinner = ObjectAnimator.ofFloat(avatarImg, "scaleX", 1.0f, 1.2f, 1.0f);
        // The inner icon grows to 1.2x and back in 250 ms, while the backdrop grows to 1.5x over
        // 400 ms.
        ObjectAnimator scaleYinner = ObjectAnimator.ofFloat(avatarImg, "scaleY", 1.0f, 1.2f, 1.0f);
        scaleXinner.setDuration(250);
        scaleYinner.setDuration(250);

        // 外侧背景动画
        ObjectAnimator scaleXouter = ObjectAnimator.ofFloat(avatarImgBg, "scaleX", 1.0f, 1.5f, 1.0f);
        ObjectAnimator scaleYouter = ObjectAnimator.ofFloat(avatarImgBg, "scaleY", 1.0f, 1.5f, 1.0f);
        scaleXouter.setDuration(400);
        scaleYouter.setDuration(400);

        // 复合动画
        AnimatorSet animSet = new AnimatorSet();
        // All four start together, so the icon's pulse ends while the backdrop is still shrinking
        // back.
        animSet.play(scaleXinner).with(scaleYinner).with(scaleXouter).with(scaleYouter);
        animSet.start();
    }

    /**
     * 向上抛起消失动画
     */
    public static void playRiseAndFade(ImageView avatarImg) {
        // 指示器跳起
        ObjectAnimator translationUp = ObjectAnimator.ofFloat(avatarImg, "translationY", 0f, -150f);
        // These play in sequence: a rise of 150 px over 800 ms and a 300 ms fade, then a 1 ms drop
        // back and a 1 ms reappear, which leave the view where it began for the next call.
        ObjectAnimator alphaDown = ObjectAnimator.ofFloat(avatarImg, "alpha", 1f, 0f);
        ObjectAnimator translationDown = ObjectAnimator.ofFloat(avatarImg, "translationY", -150f, 0f);
        ObjectAnimator alphaUp = ObjectAnimator.ofFloat(avatarImg, "alpha", 0f, 1f);
        translationUp.setDuration(800);
        alphaDown.setDuration(300);
        translationDown.setDuration(1);
        alphaUp.setDuration(1);

        AnimatorSet animSet = new AnimatorSet();
        animSet.play(translationUp).before(alphaDown);
        animSet.play(alphaDown).before(translationDown);
        animSet.play(translationDown).before(alphaUp);

        animSet.start();
    }

    /**
     * 指示器放大播放动画
     */
    public static void playScalePulse(ImageView avatarImg) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(avatarImg, "scaleX", 1.0f, 1.5f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(avatarImg, "scaleY", 1.0f, 1.5f, 1.0f);
        scaleX.setDuration(400);
        scaleY.setDuration(400);

        AnimatorSet animSet = new AnimatorSet();
        animSet.play(scaleX).with(scaleY);
        animSet.start();
    }

    /**
     * 左移动画
     * @param animTv 移动控件
     * @param width 移动像素
     */
    public static void slideOutLeft(TextView animTv, int width){
        // The slide starts at translationX 0 whatever the current offset, so a second call snaps
        // back before sliding. With width 200 it ends 200 px left of the layout position.
        ObjectAnimator translationLeft = ObjectAnimator.ofFloat(animTv,"translationX",0f,-width);
        translationLeft.setDuration(800);
        translationLeft.start();
    }
}
