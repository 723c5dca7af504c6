/*
 * Carries one message string for the order payment flow.
 */
package com.wm.priberix.business.event;

public class OrderPayMessageEvent extends BaseEvent {
    public String message;

    public OrderPayMessageEvent(String message) {
        this.message = message;
    }
}
