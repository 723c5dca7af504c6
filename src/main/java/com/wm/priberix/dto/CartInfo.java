/*
 * One cart: user id, store name, a promotion message, grouped lines (CartInfo1) and totals
 * (CartPrice).
 */
package com.wm.priberix.dto;

import java.util.List;

public class CartInfo {

	public String userId;

	public String storeName;
	
	public String shoppingPromotionMsg;

	public List<CartInfo1> cart;

	public CartPrice cartprice;
	
}
