/*
 * Response wrapper that adds the candidate list to BasePo's fields; no filtering or ordering
 * happens here.
 */
package com.priberix.trade.vo.invoice;

import com.priberix.framework.network.http.BasePo;

import java.util.List;

/**
 * 用户的发票抬头（公司全称与税号）候选列表（同 InvoiceTitleInfoListResp）
 */
public class TradeInvoiceTitleInfoListResp extends BasePo {
    public List<TradeInvoiceTitleVo> invoiceTitleInfoList;
}
