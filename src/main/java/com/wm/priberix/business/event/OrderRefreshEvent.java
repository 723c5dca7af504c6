package com.wm.priberix.business.event;

/**
 * The order details page's name of {@link OrderListRefreshItemEvent} (type 2): the order with this
 * id was loaded again, so the order list loads it again too.
 */
public class OrderRefreshEvent extends OrderListRefreshItemEvent {

    public OrderRefreshEvent(String orderId) {
        super(2, orderId);
    }
}
