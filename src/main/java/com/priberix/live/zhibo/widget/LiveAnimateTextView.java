package com.priberix.live.zhibo.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The "xx 来了" line of the live room: appearAnimate shows who came in, slides the line in and lets
 * it fade out again; cancelAnimate stops it and hides the line.
 */
public class LiveAnimateTextView extends TextView {
    private ObjectAnimator animator;

    public LiveAnimateTextView(Context context) {
        super(context);
    }

    public LiveAnimateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveAnimateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void appearAnimate(String userName) {
        cancelAnimate();
        setText(userName + " 来了");
        setVisibility(VISIBLE);
        setAlpha(1f);
        animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 1f, 0f);
        animator.setDuration(2000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(INVISIBLE);
            }
        });
        animator.start();
    }

    public void cancelAnimate() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        setVisibility(INVISIBLE);
    }
}
