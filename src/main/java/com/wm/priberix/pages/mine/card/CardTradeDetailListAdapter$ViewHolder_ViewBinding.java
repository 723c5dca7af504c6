/*
 * Binds the four TextView fields of CardTradeDetailListAdapter.ViewHolder to the trade row views
 * by id and clears them on unbind. Each lookup fails when its view is missing or is not a
 * TextView, and a second unbind throws.
 */
package com.wm.priberix.pages.mine.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class CardTradeDetailListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CardTradeDetailListAdapter.ViewHolder target;

    public CardTradeDetailListAdapter$ViewHolder_ViewBinding(CardTradeDetailListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tradeDescribe = Utils.findRequiredViewAsType(source, R.id.trade_describe, "field 'tradeDescribe'", TextView.class);
        target.tradeId = Utils.findRequiredViewAsType(source, R.id.trade_id, "field 'tradeId'", TextView.class);
        target.tradeMoney = Utils.findRequiredViewAsType(source, R.id.trade_money, "field 'tradeMoney'", TextView.class);
        target.tradeTime = Utils.findRequiredViewAsType(source, R.id.trade_time, "field 'tradeTime'", TextView.class);
    }

    @Override
    public void unbind() {
        CardTradeDetailListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any repeated unbind hit the check above.
        this.target = null;

        target.tradeDescribe = null;
        target.tradeId = null;
        target.tradeMoney = null;
        target.tradeTime = null;
    }
}
