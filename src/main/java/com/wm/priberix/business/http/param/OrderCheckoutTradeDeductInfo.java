package com.wm.priberix.business.http.param;

import com.wm.priberix.business.data.BasePo;

/**
 * The checkout's deduction line: its title, content and icon text, and whether it is used.
 */
public class OrderCheckoutTradeDeductInfo extends BasePo {
    public boolean useDeduct;
    public String titleName;
    public String content;
    public String iconDesc;
}
