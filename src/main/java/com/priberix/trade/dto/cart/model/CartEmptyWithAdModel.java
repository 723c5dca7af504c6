/*
 * Empty-cart row that may also carry an ad slot. The ad starts out null and is only filled through
 * the setter.
 */
package com.priberix.trade.dto.cart.model;

import com.wm.priberix.business.dto.cart.CartAdInfo;

/**
 * 空购物车一行，可带一个运营位（cartAdInfo 为空则不显示）
 */
public class CartEmptyWithAdModel extends BaseCartModel {
    private CartAdInfo mCartAdInfo;

    public CartAdInfo getCartAdInfo() {
        return mCartAdInfo;
    }

    public void setCartAdInfo(CartAdInfo cartAdInfo) {
        mCartAdInfo = cartAdInfo;
    }
}
