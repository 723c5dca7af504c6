/*
 * Draws the orange vertical bar of the confirm animation, filled from the top down to a fraction
 * of the view height. setProgress turns fractions into pixels using the height saved in onMeasure.
 * It then either sets the ends at once or animates them over 400 ms, reporting a 0–1 fraction and
 * the animator events to an optional listener.
 */
package com.wm.priberix.pages.pay.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.wm.priberix.R;

/**
 * 确认支付动画中间的进度条
 */
public class DPayConfirmProgress extends View {
    private Paint linePaint = new Paint();
    /**
     * Both sizes are 0 until the first measure, so progress set before layout maps every fraction
     * to 0.
     */
    private int measuredWidth;
    private int measuredHeight;

    private float firstSegmentEnd;
    private float secondSegmentEnd;

    public DPayConfirmProgress(Context context) {
        super(context);
    }

    public DPayConfirmProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        initPaint();
    }

    private void initPaint() {
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is as wide as the view, so the centred line fills the width, and round caps
        // extend it by half that width past each end.
        linePaint.setStrokeWidth(measuredWidth);
        linePaint.setColor(getResources().getColor(R.color.color_ff680a));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both segments use one paint, so together they read as a single bar from 0 to
        // secondSegmentEnd.
        canvas.drawLine(measuredWidth / 2, 0, measuredWidth / 2, firstSegmentEnd, linePaint);
        canvas.drawLine(measuredWidth / 2, firstSegmentEnd, measuredWidth / 2, secondSegmentEnd, linePaint);
    }


    public void setProgress(float start, float target, boolean animate, final ProgressListener listener) {
        // With a height of 200, start 0.25 and target 0.5 become 50 and 100 pixels.
        float startPos = start * measuredHeight;
        float targetPos = target * measuredHeight;

        if (animate) {
            animateProgress(startPos, targetPos, listener);
        } else {
            firstSegmentEnd = startPos;
            secondSegmentEnd = targetPos;
            invalidate();
        }
    }

    private void animateProgress(final float start, final float end, final ProgressListener listener) {
        firstSegmentEnd = start;
        secondSegmentEnd = start;

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                firstSegmentEnd = secondSegmentEnd;
                secondSegmentEnd = (float) animation.getAnimatedValue();
                if (listener != null) {
                    // Progress is the covered share of this run: going from 50 to 100, an animated
                    // value of 80 reports 0.6.
                    listener.onProgress((secondSegmentEnd - start) / (end - start));
                }
                invalidate();
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(400);
        animatorSet.play(valueAnimator);
        if (listener != null) {
            // The same listener gets the start and end callbacks, which callers use to chain the
            // next segment.
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }


    public interface ProgressListener extends Animator.AnimatorListener {
        /**
         * 进度在0到1之间
         */
        void onProgress(float progress);
    }
}
