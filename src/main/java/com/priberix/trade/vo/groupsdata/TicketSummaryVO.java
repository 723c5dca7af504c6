/*
 * Serializable plain holder; TradeSubmitView appends orderPrice unchanged after the currency
 * symbol.
 */
package com.priberix.trade.vo.groupsdata;

import java.io.Serializable;

/**
 * 结算页合计：文案、币种符号、应付金额
 */
public class TicketSummaryVO implements Serializable {
    public String label;
    public String currencySymbol;
    public String orderPrice;
}
