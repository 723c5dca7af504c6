package com.wm.priberix.business.event;

/**
 * Tells that an order has been evaluated.
 */
public class OrderEvaluatedEvent extends BaseEvent {
    public String orderId;

    public OrderEvaluatedEvent(String orderId) {
        this.orderId = orderId;
    }
}
