package com.wm.priberix.business.dto.cardbag;

import com.priberix.android.INoConfuse;

/**
 * One top-up of a member card: its kind, the order number, the amount as text, its time (epoch ms,
 * as text) and income 1 for money coming in.
 */
public class CardChargeRecordItem implements INoConfuse {
    public String tradeTypeDesc;
    public String orderNo;
    public String amountDesc;
    public String tradeTime;
    public int income;
}
