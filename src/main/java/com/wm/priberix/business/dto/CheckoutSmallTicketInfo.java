package com.wm.priberix.business.dto;

import com.wm.priberix.business.data.BasePo;

public class CheckoutSmallTicketInfo extends BasePo {
    public String smallTicketLineName;
    public String smallTicketLinePriceWithSymbol;
    public String smallTicketLinePriceColor;
}
