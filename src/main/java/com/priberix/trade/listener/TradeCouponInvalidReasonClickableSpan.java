/*
 * Adds no behaviour of its own and passes the context and click listener straight to its parent
 * span.
 */
package com.priberix.trade.listener;

import android.content.Context;
import android.view.View;

import com.wm.priberix.views.categorypage.LinkClickableSpan;

/**
 * 券不可用原因里“查看不可用商品”的可点文字（同 LinkClickableSpan）
 */
public class TradeCouponInvalidReasonClickableSpan extends LinkClickableSpan {

    public TradeCouponInvalidReasonClickableSpan(Context context, View.OnClickListener listener) {
        super(context, listener);
    }
}
