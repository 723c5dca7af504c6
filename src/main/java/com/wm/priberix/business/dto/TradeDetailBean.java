package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * One trade of the balance: what it was, its number, the amount as text, its time, and income 1
 * for money coming in.
 */
public class TradeDetailBean implements INoConfuse {
    public String tradeDesc;
    public String tradeNoDesc;
    public String changeBalanceAll;
    public String time;
    public int income;
}
