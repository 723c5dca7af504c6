package com.wm.priberix.business.dto.pay;

import com.wm.priberix.business.data.BasePo;

/**
 * Answer of an instalment payment; code "0000" means it went through.
 */
public class DuoXiangFuPayResultInfo extends BasePo {
    public String code;
}
