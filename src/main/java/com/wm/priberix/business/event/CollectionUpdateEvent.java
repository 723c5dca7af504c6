/*
 * Carries a sku as a long, unlike the String sku of AddShopCartStartEvent.
 */
package com.wm.priberix.business.event;

public class CollectionUpdateEvent extends BaseEvent {
    public long sku;
    public CollectionUpdateEvent(long sku) {
        this.sku = sku;
    }
}
