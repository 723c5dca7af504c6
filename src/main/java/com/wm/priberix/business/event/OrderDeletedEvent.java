package com.wm.priberix.business.event;

/**
 * Posted when an order was deleted; lists drop it.
 */
public class OrderDeletedEvent extends BaseEvent {
    public String orderId;

    public OrderDeletedEvent(String orderId) {
        this.orderId = orderId;
    }
}
