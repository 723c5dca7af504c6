package com.wm.priberix.business.dto.pay;

import com.priberix.android.INoConfuse;

/**
 * The pay record of one trade as the cashier answers it; payStatus 10 means paid.
 */
public class CashierPayTradeRecordInfo implements INoConfuse {
    public String tradeNo;
    public int payStatus;
}
