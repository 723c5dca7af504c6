package com.wm.priberix.business.event;

/**
 * Asks for an order to be evaluated: the order, its shop, and the delivery man and shipment type the
 * evaluation of the delivery is about.
 */
public class OrderEvaluateEvent extends BaseEvent {
    public String orderId;
    public String shopName;
    public long deliveryManId;
    public int shipmentType;

    public OrderEvaluateEvent(String orderId, String shopName, long deliveryManId, int shipmentType) {
        this.orderId = orderId;
        this.shopName = shopName;
        this.deliveryManId = deliveryManId;
        this.shipmentType = shipmentType;
    }
}
