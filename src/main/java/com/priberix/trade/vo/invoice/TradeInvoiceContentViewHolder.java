/*
 * Subclass that only forwards the Context constructor; all layout and binding come from
 * InvoiceContentViewHolder.
 */
package com.priberix.trade.vo.invoice;

import android.content.Context;

import com.wm.priberix.views.cart.orderconfirm.InvoiceContentViewHolder;

/**
 * 发票内容列表条目（同订单确认页的 InvoiceContentViewHolder）
 */
public class TradeInvoiceContentViewHolder extends InvoiceContentViewHolder {

    public TradeInvoiceContentViewHolder(Context context) {
        super(context);
    }
}
