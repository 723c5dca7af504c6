package com.priberix.trade.vo.invoice;

import com.wm.priberix.pages.shopcart.orderconfirm.NativeInvoiceInfo;

/**
 * 用户填写的发票信息（同订单确认页的 NativeInvoiceInfo）
 */
public class TradeNativeInvoiceInfo extends NativeInvoiceInfo {
}
