/*
 * Numeric error codes 10, 2000, 1114 and 1113, one for each case named in the comments below.
 */
package com.wm.priberix.data;

public class ErrorCode {
	// 当前商品不可购买
	public static final int LOC_UNABLE_DELIVERY = 10;
	// 当前店铺不可购买
	public static final int STORE_UNABLE_DELIVERY = 2000;
	// 当前配送时间段可购买(预约时间售馨)
	public static final int CART_DELIVERY_TIMEOUT = 1114;
	// 站点库存不足
	public static final int CART_STOCK = 1113;
	
}
