package com.wm.priberix.business.http.param;

import com.wm.priberix.business.data.BasePo;

public class OrderCheckoutTradeDeductInfo extends BasePo {
    public boolean useDeduct;
    public String titleName;
    public String content;
    public String iconDesc;
}
