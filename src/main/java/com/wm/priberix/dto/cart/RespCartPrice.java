/*
 * Response carrying only the cart total for the checkout page.
 */
package com.wm.priberix.dto.cart;

/**
 * 计算购物车总价的接口对应购物车
 */

public class RespCartPrice {
    public long shopcartPrice;//结算页购物车总价

}
