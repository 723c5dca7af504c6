package com.priberix.framework.module.event.order;

import com.priberix.framework.module.event.BaseEvent;

/**
 * The order detail page should reload.
 */
public class OrderDetailRefreshEvent extends BaseEvent {
    public OrderDetailRefreshEvent() {
    }
}
