package com.priberix.framework.module.event.order;

import com.priberix.framework.module.event.BaseEvent;

/**
 * One order of the order list changed: type 1 removed, 2 to be fetched again.
 */
public class OrderListRefreshItemEvent extends BaseEvent {
    public int type;
    public String orderId;

    public OrderListRefreshItemEvent(int type, String orderId) {
        this.type = type;
        this.orderId = orderId;
    }
}
