package com.priberix.address.po;

import com.priberix.framework.network.http.BasePo;

public class CheckoutAddrValidBean extends BasePo {
    /** the address is in the store's delivery range */
    public boolean canUse;
}
