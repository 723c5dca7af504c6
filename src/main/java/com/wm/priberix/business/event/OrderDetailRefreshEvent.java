/*
 * Carries no data; the event type alone is the whole signal.
 */
package com.wm.priberix.business.event;

public class OrderDetailRefreshEvent extends BaseEvent {

    public OrderDetailRefreshEvent() {
    }
}
