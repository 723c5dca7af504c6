/*
 * Checkout data: a list of CartInfo carts, totals, balance as a String, and KV lists for shipment
 * type, shipment options and payment type.
 */
package com.wm.priberix.dto;

import java.util.List;

public class GoodsCheckout {
    public String userId;

    public String storeName;

    public List<CartInfo> cart;

    public CartPrice cartprice;

    public String balance;

    public KV userDefaultShipType;

    public List<KV> shipmentType;

    public List<KV> shipmentOptionSelf;

    public List<KV> shipmentOptionShop;

    public List<KV> paymentType;




}
