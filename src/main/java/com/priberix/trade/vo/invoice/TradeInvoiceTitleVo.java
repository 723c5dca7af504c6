package com.priberix.trade.vo.invoice;

import com.wm.priberix.business.dto.InvoiceTitleVo;

/**
 * 发票抬头候选（公司全称与税号），同 {@link InvoiceTitleVo}
 */
public class TradeInvoiceTitleVo extends InvoiceTitleVo {
}
