package com.wm.priberix.business.event;

/**
 * An order changed (e.g. it was paid): the order lists refresh, as for OrderListRefreshEvent, and
 * the id tells which order.
 */
public class OrderChangedEvent extends OrderListRefreshEvent {
    public String orderId;

    public OrderChangedEvent(String orderId) {
        this.orderId = orderId;
    }
}
