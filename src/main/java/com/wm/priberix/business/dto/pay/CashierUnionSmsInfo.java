package com.wm.priberix.business.dto.pay;

import com.wm.priberix.business.data.BasePo;

public class CashierUnionSmsInfo extends BasePo {
    public int resendDelaySenonds;
}
