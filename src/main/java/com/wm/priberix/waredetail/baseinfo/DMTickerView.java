package com.wm.priberix.waredetail.baseinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import com.robinhood.ticker.TickerView;

/**
 * 商品详情页的带有动效的数字
 */
public class DMTickerView extends com.wm.priberix.views.DMTickerView{

    public DMTickerView(Context context) {
        super(context);
        setupTicker(context);
    }

    public DMTickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTicker(context);
    }

    public DMTickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupTicker(context);
    }

    private void setupTicker(Context context){
        // Only characters in this list animate, and their order sets the direction the digits
        // roll.
        setCharacterLists("9876543210");
        // 800 ms roll that slows toward the end.
        setAnimationDuration(800);
        setAnimationInterpolator(new DecelerateInterpolator());
    }

}
