package com.priberix.framework.module.event.order;

import com.priberix.framework.module.event.BaseEvent;

/**
 * The order list should reload.
 */
public class OrderListRefreshEvent extends BaseEvent {
    public int pageIndex;

    public OrderListRefreshEvent() {
    }

    public OrderListRefreshEvent(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
