package com.wm.priberix.business.dto.pay;

import com.wm.priberix.business.data.BasePo;

/**
 * Answer of the UnionPay sms request: seconds until a new code may be asked for.
 */
public class CashierUnionSmsInfo extends BasePo {
    public int resendDelaySenonds;
}
