/*
 * Checkout data for a cart: the user and store, a CartPrice, a balance string, KV lists of payment
 * and shipment options, and the CartInfo entries.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import com.wm.priberix.dto.CartInfo;
import com.wm.priberix.dto.CartPrice;

import java.util.List;

/**
 * 购物车结算相关信息类
 *
 */
public class GoodsCheckout implements INoConfuse {
    public String userId;
    public String storeName;
    public CartPrice cartprice;
    public String balance;
    /**
     * A single KV, unlike the option lists that follow.
     */
    public KV userDefaultShipType;
    public List<KV> paymentType;
    public List<KV> shipmentType;
    public List<KV> shipmentOptionSelf;
    public List<KV> shipmentOptionShop;
    public List<CartInfo> cart;
}
