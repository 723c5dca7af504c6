package com.wm.priberix.business.dto.pay;

import com.wm.priberix.business.data.BasePo;

/**
 * Answer of "cashier/amount4payWay": what the order costs when paid the chosen way (yuan strings),
 * with the discount that way gives, if any.
 */
public class CashierPayFeeInfo extends BasePo {
    public String payFee;
    public String totalFee;
    public String discountFee;
    public boolean discountFlag;
    public String discountTips;
}
