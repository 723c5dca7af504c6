package com.wm.priberix.business.dto.pay;

import com.wm.priberix.business.data.BasePo;

public class DPayCardInfo extends BasePo {
    public String cardType;
    public String bankName;
    public String bankIcon;
}
