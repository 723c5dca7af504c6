package com.priberix.framework.module.event;

/**
 * A message for the order detail page.
 */
public class OrderDetailMessageEvent extends BaseEvent {
    public String message;

    public OrderDetailMessageEvent(String message) {
        this.message = message;
    }
}
