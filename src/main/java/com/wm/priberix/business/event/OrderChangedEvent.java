package com.wm.priberix.business.event;

/**
 * Tells the order list that one order changed (paid, or payment awaiting confirmation): the list
 * loads that order again, as {@link OrderListRefreshItemEvent} type 2.
 */
public class OrderChangedEvent extends OrderListRefreshItemEvent {

    public OrderChangedEvent(String orderId) {
        super(2, orderId);
    }
}
