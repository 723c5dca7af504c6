package com.wm.priberix.business.dto.pay;

import com.wm.priberix.business.data.BasePo;

/**
 * Answer of a card pay sms request: seconds until a new code may be asked for.
 */
public class DPaySmsInfo extends BasePo {
    public int seconds;
}
