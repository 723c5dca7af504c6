package com.wm.priberix.business.dto.cardbag;

import com.priberix.android.INoConfuse;

/**
 * One trade of a member card: the channel, the trade number, the amount as text, its time (epoch
 * ms, as text) and income 1 for money coming in.
 */
public class CardTradeRecordItem implements INoConfuse {
    public String chanelDesc;
    public String tradeNo;
    public String amountDesc;
    public String create;
    public int income;
}
