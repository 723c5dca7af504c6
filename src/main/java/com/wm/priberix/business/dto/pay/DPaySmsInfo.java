package com.wm.priberix.business.dto.pay;

import com.wm.priberix.business.data.BasePo;

public class DPaySmsInfo extends BasePo {
    public int seconds;
}
