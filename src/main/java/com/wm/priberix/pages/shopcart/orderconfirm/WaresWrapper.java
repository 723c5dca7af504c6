/*
 * Carries only the checkout wares list, which is null until set.
 */
package com.wm.priberix.pages.shopcart.orderconfirm;

import com.wm.priberix.dto.CheckoutWare;

import java.util.List;

/**
 * 订单确认页传给商品列表页的商品数据（JSON 的外层对象）
 */
public class WaresWrapper {
    public List<CheckoutWare> wares;
}
