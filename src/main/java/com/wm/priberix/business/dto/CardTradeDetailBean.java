package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * One trade of a prepaid card: what it was, the card's outer number, the amount (as text), its time,
 * and income 1 for money coming in.
 */
public class CardTradeDetailBean implements INoConfuse {
    public String tradeDesc;
    public String cardOuterNo;
    public String changeBalanceAll;
    public String create;
    public int income;
}
