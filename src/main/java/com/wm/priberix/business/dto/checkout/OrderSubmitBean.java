package com.wm.priberix.business.dto.checkout;

import com.wm.priberix.business.data.BasePo;

/**
 * Answer of submitting an order: where the app goes next.
 */
public class OrderSubmitBean extends BasePo {
    public String submitOrderToUrl;
}
