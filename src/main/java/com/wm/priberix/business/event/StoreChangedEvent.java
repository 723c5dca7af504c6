package com.wm.priberix.business.event;

/**
 * The current store changed.
 */
public class StoreChangedEvent extends BaseEvent {
}
