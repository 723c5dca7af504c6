/*
 * A TickerView whose three constructors all apply the same settings, a digits-only character list,
 * an 800 ms animation and a decelerating interpolator, so every instance animates numbers the same
 * way however it is created.
 */
package com.wm.priberix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import com.robinhood.ticker.TickerView;

public class DMTickerView extends TickerView {


    public DMTickerView(Context context) {
        super(context);
        configure(context);
    }

    public DMTickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure(context);
    }

    public DMTickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configure(context);
    }

    private void configure(Context context) {
        setCharacterLists("9876543210");
        // Duration is in milliseconds.
        setAnimationDuration(800);
        setAnimationInterpolator(new DecelerateInterpolator());
    }
}
