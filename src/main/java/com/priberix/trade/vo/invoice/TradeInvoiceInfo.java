/*
 * Plain holder; both lists use the Trade-prefixed subclasses, which add nothing to their parents.
 */
package com.priberix.trade.vo.invoice;

import java.util.List;

/**
 * 结算页发票页的数据：须知链接、顶部提示、可选的发票类型与发票内容（字段同 business.dto.InvoiceInfo）
 */
public class TradeInvoiceInfo {
    public String invoiceNoticeUrl;
    public String headInvoiceNotice;
    public List<TradeInvoiceTypeInfo> invoiceCarrierObjs;
    public List<TradeInvoiceContentInfo> invoiceContentObjs;
}
