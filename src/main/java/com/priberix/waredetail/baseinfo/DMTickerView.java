/*
 * Number view that rolls digit changes over 800 ms with a decelerating curve, and every
 * constructor applies the same setup.
 */
package com.priberix.waredetail.baseinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import com.robinhood.ticker.TickerView;

public class DMTickerView extends TickerView {
    public DMTickerView(Context context) {
        super(context);
        init(context);
    }

    public DMTickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DMTickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Only the digits 0 to 9 are given as rolling characters.
        setCharacterLists("9876543210");
        setAnimationDuration(800L);
        setAnimationInterpolator(new DecelerateInterpolator());
    }
}
