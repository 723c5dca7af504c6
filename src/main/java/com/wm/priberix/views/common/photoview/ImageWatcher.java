/*
 * Builds a full-screen pager in code with a 10 dp page margin, plus a circle indicator pinned
 * bottom-centre 30 dp above the edge. The indicator and the whole view start hidden. It records
 * every background colour set on it and cancels any background animator when detached from the
 * window, while colorEvaluator blends two colours channel by channel.
 */
package com.wm.priberix.views.common.photoview;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.priberix.framework.utils.AndroidUtil;

/**
 * 商品大图浏览组件.
 *
 */
public class ImageWatcher extends FrameLayout {

    private HackyViewPager viewPager;
    private CircleIndicator indicator;
    /**
     * Updated by the overridden setBackgroundColor so that the current colour can be read back.
     */
    private int backgroundColor = Color.TRANSPARENT;

    private ValueAnimator backgroundAnimator;

    public ImageWatcher(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The pager is added first, so the indicator added after it draws on top.
        viewPager = new HackyViewPager(context);
        viewPager.setPageMargin(AndroidUtil.dp2px(getContext(),10));
        addView(viewPager);

        indicator = new CircleIndicator(context);
        FrameLayout.LayoutParams indicatorLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicatorLayoutParams.bottomMargin = AndroidUtil.dp2px(getContext(),30);
        addView(indicator, indicatorLayoutParams);
        indicator.setVisibility(View.GONE);
        this.setVisibility(GONE);
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        super.setBackgroundColor(color);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(backgroundAnimator != null) {
            backgroundAnimator.cancel();
        }
        backgroundAnimator = null;
    }

    final TypeEvaluator<Integer> colorEvaluator = new TypeEvaluator<Integer>() {
        @Override
        public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
            int startInt = startValue;
            int endInt = endValue;
            // Each channel moves linearly with the fraction and is truncated; for example, red
            // going from 100 to 200 at fraction 0.25 gives 125.
            return Color.argb((int) (Color.alpha(startInt) + (Color.alpha(endInt) - Color.alpha(startInt)) * fraction),
                    (int) (Color.red(startInt) + (Color.red(endInt) - Color.red(startInt)) * fraction),
                    (int) (Color.green(startInt) + (Color.green(endInt) - Color.green(startInt)) * fraction),
                    (int) (Color.blue(startInt) + fraction * (Color.blue(endInt) - Color.blue(startInt))));
        }
    };

}
