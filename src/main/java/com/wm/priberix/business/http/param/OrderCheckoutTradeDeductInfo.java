package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.BasePo;

/**
 * A deduction the checkout offers (points, balance, ...): its title and text, whether it is used,
 * and the link its info icon opens (no icon without one).
 */
public class OrderCheckoutTradeDeductInfo extends BasePo {
    public String titleName;
    public String content;
    public String iconDesc;
    public boolean useDeduct;
}
