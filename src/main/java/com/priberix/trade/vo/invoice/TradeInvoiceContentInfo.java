package com.priberix.trade.vo.invoice;

import com.wm.priberix.business.dto.InvoiceContentInfo;

/**
 * 发票内容（同 InvoiceContentInfo）
 */
public class TradeInvoiceContentInfo extends InvoiceContentInfo {
}
