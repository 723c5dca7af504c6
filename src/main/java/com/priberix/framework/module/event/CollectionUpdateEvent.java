package com.priberix.framework.module.event;

/**
 * A ware (sku) was added to or removed from the favourites.
 */
public class CollectionUpdateEvent extends BaseEvent {
    public long sku;

    public CollectionUpdateEvent(long sku) {
        this.sku = sku;
    }
}
