package com.priberix.trade.vo.invoice;

import com.wm.priberix.business.dto.InvoiceTypeInfo;

/**
 * 发票类型（电子/纸质）（同 InvoiceTypeInfo）
 */
public class TradeInvoiceTypeInfo extends InvoiceTypeInfo {
}
