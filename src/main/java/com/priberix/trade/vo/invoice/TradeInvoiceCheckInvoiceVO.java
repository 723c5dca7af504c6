package com.priberix.trade.vo.invoice;

import com.wm.priberix.business.dto.InvoiceCheckInvoiceVO;

/**
 * 发票校验结果（同 InvoiceCheckInvoiceVO）
 */
public class TradeInvoiceCheckInvoiceVO extends InvoiceCheckInvoiceVO {
}
