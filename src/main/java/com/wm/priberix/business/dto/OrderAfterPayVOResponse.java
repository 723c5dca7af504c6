package com.wm.priberix.business.dto;

import com.wm.priberix.business.data.BasePo;

/**
 * Answer of the payment result request.
 */
public class OrderAfterPayVOResponse extends BasePo {
    public OrderAfterPayVO orderAfterPayVO;
}
