package com.wm.priberix.business.dto;

import com.wm.priberix.business.data.BasePo;

/**
 * One line of the checkout's small ticket: its name, its price text and the color of that text.
 */
public class CheckoutSmallTicketInfo extends BasePo {
    public String smallTicketLineName;
    public String smallTicketLinePriceWithSymbol;
    public String smallTicketLinePriceColor;
}
