package com.wm.priberix.business.event;

/**
 * Posted when an order changed (paid, refreshed from its trace); the order detail page reloads.
 */
public class OrderDetailChangedEvent extends BaseEvent {
}
