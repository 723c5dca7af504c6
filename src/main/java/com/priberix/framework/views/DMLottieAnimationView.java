package com.priberix.framework.views;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.priberix.framework.utils.DMLog;

/**
 * The app's Lottie view: a drawing failure (a broken animation file) is logged instead of ending
 * the app.
 */
public class DMLottieAnimationView extends LottieAnimationView {

    public DMLottieAnimationView(Context context) {
        super(context);
    }

    public DMLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DMLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            DMLog.e("DMLottieAnimationView", "onDraw: " + e.getMessage());
        }
    }
}
