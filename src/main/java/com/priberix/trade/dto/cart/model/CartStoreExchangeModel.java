package com.priberix.trade.dto.cart.model;

/**
 * 门店整单换购的一行（换购商品）
 */
public class CartStoreExchangeModel extends BaseCartModel {
}
