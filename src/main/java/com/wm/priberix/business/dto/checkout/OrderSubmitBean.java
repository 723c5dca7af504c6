package com.wm.priberix.business.dto.checkout;

import com.wm.priberix.business.data.BasePo;

public class OrderSubmitBean extends BasePo {
    public String submitOrderToUrl;
}
