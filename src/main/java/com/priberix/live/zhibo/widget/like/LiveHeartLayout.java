/*
 * Each addFavor call adds its own heart TextView, pinned to the bottom centre, and runs three
 * ObjectAnimators together for 2500 ms: rise, sideways drift, and fade to transparent. The heart
 * is removed when its set ends. Several hearts can therefore fly at once, and finished ones are
 * not kept in the layout.
 */
package com.priberix.live.zhibo.widget.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * Where the likes of the live room float up: each addFavor adds a heart at the bottom that rises,
 * drifts sideways and fades, then is removed.
 */
public class LiveHeartLayout extends RelativeLayout {
    /**
     * A heart's colour is picked uniformly from these four.
     */
    private static final int[] COLORS = {Color.parseColor("#FF5A5F"), Color.parseColor("#FF9F1A"),
            Color.parseColor("#FF6FB5"), Color.parseColor("#7C5CFF")};
    private final Random random = new Random();

    public LiveHeartLayout(Context context) {
        super(context);
    }

    public LiveHeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveHeartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addFavor() {
        final TextView heart = new TextView(getContext());
        heart.setText("\u2665");
        heart.setTextColor(COLORS[random.nextInt(COLORS.length)]);
        heart.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(heart, params);
        // Negative translationY moves up. The height is floored at 300 px so a layout not yet
        // measured still lets hearts rise. Height 0 gives -240, height 1000 gives -800.
        float rise = -Math.max(getHeight(), 300) * 0.8f;
        // nextFloat is in [0, 1), so the drift runs from -60 px to just under 60 px.
        float drift = (random.nextFloat() - 0.5f) * 120f;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(heart, "translationY", 0f, rise),
                ObjectAnimator.ofFloat(heart, "translationX", 0f, drift),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f));
        set.setDuration(2500);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        set.start();
    }
}
