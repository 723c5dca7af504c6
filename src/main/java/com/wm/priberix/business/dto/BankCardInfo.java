package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * A bank card bound for a pay way: its id, the bank's icon and name, the card kind, the last digits
 * and the colour its row is drawn in.
 */
public class BankCardInfo implements INoConfuse {
    public String cardId;
    public int payWay;
    public String bankIcon;
    public String bankCardTitle;
    public String bankCardContent;
    public String suffix;
    public String backgroundColor;
}
