/*
 * Adapts the inherited count control for trade callers: setOnCountListener wraps an
 * OnCountListener in the parent's change listener and passes the minimum count along, and each
 * count and direction is forwarded unchanged.
 */
package com.priberix.trade.views.cart;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 购物车商品的数量加减控件：即 app 的 {@link com.wm.priberix.views.cart.ChooseCountView}，
 * 交易模块的调用方以 OnCountListener.countResult 收听数量变化
 */
public class ChooseCountView extends com.wm.priberix.views.cart.ChooseCountView {

    public ChooseCountView(Context context) {
        super(context);
    }

    public ChooseCountView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public void setOnCountListener(final OnCountListener listener, int minCount) {
        setOnCountListener(new OnCountChangeListener() {
            @Override
            public void onCountChange(int count, boolean isAdd) {
                listener.countResult(count, isAdd);
            }
        }, minCount);
    }

    /**
     * Callers implement this instead of the parent's listener type.
     */
    public interface OnCountListener {
        /**
         * @param addorsub true 为加，false 为减
         */
        void countResult(int count, boolean addorsub);
    }
}
