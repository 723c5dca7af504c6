package com.wm.priberix.business.dto.pay;

import com.wm.priberix.business.data.BasePo;

/**
 * The bank and type ("01" debit) of a card number.
 */
public class DPayCardInfo extends BasePo {
    public String cardType;
    public String bankName;
    public String bankIcon;
}
