/*
 * Address row model that adds only a flag for whether the cart has wares; it returns no business,
 * store or ware.
 */
package com.priberix.trade.dto.cart.model;

/**
 * 购物车顶部的收货地址一行；购物车有商品时才显示定位栏
 */
public class CartAddressModel extends BaseCartModel {
    private boolean mShopCartHasData;

    public boolean isShopCartHasData() {
        return mShopCartHasData;
    }

    public void setShopCartHasData(boolean shopCartHasData) {
        mShopCartHasData = shopCartHasData;
    }
}
