package com.wm.priberix.business.dto;

import com.priberix.framework.network.http.BasePo;

/**
 * A line of the checkout's sales slip: its name and its price with the currency symbol, in the
 * given colour.
 */
public class CheckoutSmallTicketInfo extends BasePo {
    public String smallTicketLineName;
    public String smallTicketLinePriceWithSymbol;
    public String smallTicketLinePriceColor;
}
