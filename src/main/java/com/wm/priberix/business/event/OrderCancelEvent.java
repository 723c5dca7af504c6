package com.wm.priberix.business.event;

/**
 * Posted when an order was cancelled.
 */
public class OrderCancelEvent extends BaseEvent {
    public String orderId;

    public OrderCancelEvent(String orderId) {
        this.orderId = orderId;
    }
}
