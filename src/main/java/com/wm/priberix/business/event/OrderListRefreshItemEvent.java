package com.wm.priberix.business.event;

import com.wm.priberix.business.dto.my.order.FrontOrderVO;

/**
 * Asks the order list to update one order: type 1 removes it, type 2 loads it again.
 */
public class OrderListRefreshItemEvent extends BaseEvent {
    public int type;
    public String orderId;
    private final FrontOrderVO frontOrderVO;

    public OrderListRefreshItemEvent(int type, String orderId) {
        this.type = type;
        this.orderId = orderId;
        frontOrderVO = new FrontOrderVO();
        frontOrderVO.orderId = orderId;
    }

    /** An order equal (by orderId) to the one in the list. */
    public FrontOrderVO getFrontOrderVO() {
        return frontOrderVO;
    }
}
