/*
 * BaseEvent subclass carrying vendor, store and SKU ids plus a subscription type and status, all
 * as strings.
 */
package com.wm.priberix.business.event;

public class SubscribeEvent extends BaseEvent {

    public String venderId;

    public String storeId;

    public String skuId;

    public String subscribeType;

    public String subscribeStatus;

    /**
     * Leaves all five fields null.
     */
    public SubscribeEvent() {

    }

    public SubscribeEvent(String venderId, String storeId, String skuId, String subscribeType, String subscribeStatus) {
        this.venderId = venderId;
        this.storeId = storeId;
        this.skuId = skuId;
        this.subscribeType = subscribeType;
        this.subscribeStatus = subscribeStatus;
    }
}
