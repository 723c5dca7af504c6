/*
 * Shows a change from an old price to a new price as a short chained animation, then hides itself
 * and runs a dismiss callback. showPrices fills both price texts and starts showAnimation, whose
 * end listener schedules playSlideAnimation. That method moves the two prices vertically in a
 * direction set by isPriceUp. The outgoing price's listener then hides it and schedules
 * fadeOutAnimation, which ends by setting the view GONE and calling onDismiss. Every animation is
 * built once in initAnimations and reused, so each showPrices call restarts the same chain.
 */
package com.wm.priberix.pages.shopcart;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.utils.DecimalUtil;
import com.wm.priberix.R;

public class CartSpriteView extends LinearLayout {

    private TextView oldPriceView;
    private TextView newPriceView;
    private AnimationSet showAnimation;
    private Animation fadeOutAnimation;
    private Animation slideInFromLeft;
    private Animation slideInFromRight;
    private Animation slideOutToLeft;
    private Animation slideOutToRight;

    /**
     * Set by showPrices; equal prices count as up, so only a strictly lower new price takes the
     * downward branch.
     */
    private boolean isPriceUp = true;

    /**
     * Holds the callback from the latest showPrices call; a repeat call replaces it, so only the
     * most recent caller is told when the fade ends.
     */
    private Runnable onDismiss;

    public CartSpriteView(Context context) {
        super(context);
        initViews();
        initAnimations();
    }

    public CartSpriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initAnimations();
    }

    private void initViews() {
        inflate(getContext(), R.layout.cart_sprite_view, this);
        oldPriceView = findViewById(R.id.price_old);
        // Fake bold is set on the paint, so it also applies to text set later by showPrices.
        oldPriceView.getPaint().setFakeBoldText(true);
        newPriceView = findViewById(R.id.price_new);
        newPriceView.getPaint().setFakeBoldText(true);
    }

    private void initAnimations() {
        // Passing false keeps each child's own interpolator, so the scale can use
        // SpringInterpolator while the alpha keeps its default.
        showAnimation = new AnimationSet(false);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        // Scales from nothing to full size around the view's centre, with the pivot at 0.5 of its
        // own width and height.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation.setInterpolator(new SpringInterpolator());
        showAnimation.addAnimation(alphaAnimation);
        showAnimation.addAnimation(scaleAnimation);
        // A duration set on the AnimationSet applies to both children, so each lasts 600 ms.
        showAnimation.setDuration(600);

        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A 300 ms pause separates the pop-in from the slide.
                CartSpriteView.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playSlideAnimation();
                    }
                }, 300);

            }
        });

        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setDuration(300);
        fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                CartSpriteView.this.setVisibility(GONE);
                if (onDismiss != null) {
                    onDismiss.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Moves only along Y, since X stays 0: it starts 0.7 parent heights above its place and
        // comes to rest, so a lower new price drops in from above.
        slideInFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, -0.7f, Animation.RELATIVE_TO_PARENT, 0);
        slideInFromLeft.setInterpolator(new DecelerateInterpolator());
        slideInFromLeft.setDuration(300);

        // Moves only along Y, from rest down by one full parent height, carrying the old price
        // downward.
        slideOutToRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1);
        slideOutToRight.setDuration(300);
        slideOutToRight.setInterpolator(new DecelerateInterpolator());
        slideOutToRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the old price keeps it from reappearing in place, because a view
                // animation without fill-after leaves the view where it was.
                oldPriceView.setVisibility(INVISIBLE);
                // Timeline for a price drop: 600 ms pop-in, 300 ms pause, 300 ms slide, this 600
                // ms hold and a 300 ms fade, about 2100 ms in total, below the pool's 5000 ms
                // reuse limit.
                CartSpriteView.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CartSpriteView.this.startAnimation(fadeOutAnimation);
                    }
                }, 600);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Moves only along Y, from 0.7 parent heights below up to rest, so a higher new price
        // rises into place.
        slideInFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0.7f, Animation.RELATIVE_TO_PARENT, 0);
        slideInFromRight.setInterpolator(new DecelerateInterpolator());
        slideInFromRight.setDuration(300);

        // Moves only along Y, from rest up by one full parent height.
        slideOutToLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1);
        slideOutToLeft.setDuration(300);
        slideOutToLeft.setInterpolator(new DecelerateInterpolator());
        slideOutToLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                oldPriceView.setVisibility(INVISIBLE);
                // A rise holds for 400 ms instead of 600 ms, so its whole chain takes about 1900
                // ms.
                CartSpriteView.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CartSpriteView.this.startAnimation(fadeOutAnimation);
                    }
                }, 400);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     *
     * @param price1 旧价格
     * @param price2 新价格
     * @param onDismiss 动画结束后回调
     */
    public void showPrices(long price1, long price2, Runnable onDismiss) {
        this.onDismiss = onDismiss;
        if (price1 > price2) {
            isPriceUp = false;
        } else {
            isPriceUp = true;
        }

        // Resets visibility left over from a previous run, which ended with the view GONE and the
        // old price INVISIBLE.
        setVisibility(VISIBLE);
        oldPriceView.setVisibility(VISIBLE);
        // The new price stays hidden until playSlideAnimation reveals it.
        newPriceView.setVisibility(INVISIBLE);

        String newSumStr = "¥ " + DecimalUtil.formatFenToYuan(price2 / 100.0);
        SpannableString newSumText = new SpannableString(newSumStr);
        // The span starts at index 1, so the currency sign keeps its size while the space and the
        // amount are drawn 1.3 times larger.
        newSumText.setSpan(new RelativeSizeSpan(1.3f), 1, newSumText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        newPriceView.setText(newSumText);

        String oldSumStr = "¥ " + DecimalUtil.formatFenToYuan(price1 / 100.0);
        SpannableString oldSumText = new SpannableString(oldSumStr);
        oldSumText.setSpan(new RelativeSizeSpan(1.3f), 1, oldSumText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        oldPriceView.setText(oldSumText);

        startAnimation(showAnimation);
    }

    private void playSlideAnimation() {
        newPriceView.setVisibility(VISIBLE);
        // Both slides start together and last 300 ms; only the outgoing animations have listeners,
        // so the old price's slide alone drives the fade.
        if (isPriceUp) {
            newPriceView.startAnimation(slideInFromRight);
            oldPriceView.startAnimation(slideOutToLeft);
        } else {
            newPriceView.startAnimation(slideInFromLeft);
            oldPriceView.startAnimation(slideOutToRight);
        }
    }

    /**
     * Replaces BounceInterpolator's curve entirely with a damped sine, giving the pop-in an
     * overshoot that settles.
     */
    class SpringInterpolator extends BounceInterpolator {
        private float period = 0.5f;

        @Override
        public float getInterpolation(float input) {
            // With p = 0.5, f(x) = 2^(-10x)·sin((x - p/4)·2π/p) + 1 gives f(0) = 0 and f(0.25) ≈
            // 1.18, the overshoot. It also gives f(1) = 1 - 1/1024, about 0.999.
            return (float) (Math.pow(2, -10 * input) * Math.sin((input - period / 4) * (2 * Math.PI) / period) + 1);
        }
    }

}
