/*
 * Holds one named group of checkout wares, the list form that CheckoutInfo keeps for its cart.
 */
package com.wm.priberix.dto;

import com.priberix.android.INoConfuse;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 订单－订单信息－商品列表（购物车）
 */
public class CheckoutCart implements INoConfuse, Serializable {
    public String groupName;
    public List<CheckoutWare> groupList;
}
