package com.wm.priberix.business.dto.pay;

import com.wm.priberix.business.data.BasePo;

public class DuoXiangFuPayResultInfo extends BasePo {
    public String code;
}
