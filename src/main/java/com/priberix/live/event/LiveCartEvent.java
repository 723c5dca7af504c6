package com.priberix.live.event;

/**
 * Posted on the EventBus by the cart when a ware (or suit) of a store was added or updated, or the
 * request failed, so that the live page refreshes its ware list.
 */
public class LiveCartEvent {
    public static final int TYPE_ADD = 1;
    public static final int TYPE_ADD_FAIL = 2;
    public static final int TYPE_UPDATE = 3;
    public static final int TYPE_UPDATE_FAIL = 4;

    public String storeId;
    /** the sku, or the suit id for a suit */
    public String skuId;
    public int type;

    public LiveCartEvent(String storeId, String skuId, int type) {
        this.storeId = storeId;
        this.skuId = skuId;
        this.type = type;
    }
}
