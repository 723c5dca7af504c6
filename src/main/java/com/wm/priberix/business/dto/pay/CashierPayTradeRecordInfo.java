package com.wm.priberix.business.dto.pay;

import com.wm.priberix.business.data.BasePo;

public class CashierPayTradeRecordInfo extends BasePo {
    public String tradeNo;
    public int payStatus;
}
