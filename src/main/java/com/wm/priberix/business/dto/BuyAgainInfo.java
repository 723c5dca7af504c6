package com.wm.priberix.business.dto;

import com.wm.priberix.business.data.BasePo;

/**
 * Answer of "buy again": the message shown when the order's wares are put back into the cart.
 */
public class BuyAgainInfo extends BasePo {
    public String message;
}
