/*
 * Draws a one-pixel horizontal divider: init adds a full-width child View coloured with the trade
 * line colour, and the outer margin indents it on the left only.
 */
package com.priberix.trade.views.globalview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.priberix.trade.R;
import com.priberix.trade.base.BaseTradeItemView;

/**
 * 分割线
 */
public class TradeLineView extends BaseTradeItemView {

    public TradeLineView(Context context) {
        this(context, null);
    }

    public TradeLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeLineView(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        View view = new View(mContext);
        view.setBackgroundResource(R.color.trade_view_line);
        // The height of 1 is in pixels, not dp, so the line stays one pixel thick at any screen
        // density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        addView(view, params);
    }

    @Override
    public int[] getOuterMaigin() {
        return new int[]{PADDING_15, 0, 0, 0};
    }
}
