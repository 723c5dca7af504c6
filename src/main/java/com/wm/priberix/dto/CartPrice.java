/*
 * Serializable cart amounts held as five doubles; both CartInfo and GoodsCheckout carry one in
 * their cartprice field.
 */
package com.wm.priberix.dto;

import java.io.Serializable;

public class CartPrice implements Serializable{
	
	// 优惠金额
	public double couponPrice;
	
	// 商品总金额
	public double wareTotalPrice;
	
	// 促销金额
	public double promotionPrice;
	
	// 运费
	public double freightFee;
	
	// 金额
	public double orderPrice;
}
