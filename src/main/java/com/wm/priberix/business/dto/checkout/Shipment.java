/*
 * Delivery or pickup choice with its time options. Unlike the CheckoutModule classes it has a rank
 * field but no getMoudleRank, so Modules never sorts it.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

/**
 * 配送方式
 */
public class Shipment implements INoConfuse {
    public int rank;
    public String moduleName;
    public String nonPOIContent; //（非当前poi）配送方式
    public Delivery delivery;     //配送方式
    public ShipTime shipTime;     //配送时间
    public Pickup pickup;      //上门自提

    public DeliverySub deliverySubVO;
}
