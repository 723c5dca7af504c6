/*
 * Subclass that only forwards the Context constructor; all layout and binding come from
 * InvoiceTypeViewHolder.
 */
package com.priberix.trade.vo.invoice;

import android.content.Context;

import com.wm.priberix.views.cart.orderconfirm.InvoiceTypeViewHolder;

/**
 * 发票类型（电子/纸质）列表条目（同订单确认页的 InvoiceTypeViewHolder）
 */
public class TradeInvoiceTypeViewHolder extends InvoiceTypeViewHolder {

    public TradeInvoiceTypeViewHolder(Context context) {
        super(context);
    }
}
