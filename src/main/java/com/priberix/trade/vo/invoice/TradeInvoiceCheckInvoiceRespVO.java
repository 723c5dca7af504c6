/*
 * Response wrapper that adds the check result in checkInvoiceRespVO to BasePo's fields.
 */
package com.priberix.trade.vo.invoice;

import com.priberix.framework.network.http.BasePo;

/**
 * 发票校验的应答（同 InvoiceCheckInvoiceRespVO）
 */
public class TradeInvoiceCheckInvoiceRespVO extends BasePo {
    public TradeInvoiceCheckInvoiceVO checkInvoiceRespVO;
}
