/*
 * Carries one message string, stored as passed, for order detail.
 */
package com.wm.priberix.business.event;

public class OrderDetailMessageEvent extends BaseEvent {
    public String message;

    public OrderDetailMessageEvent(String message) {
        this.message = message;
    }
}
