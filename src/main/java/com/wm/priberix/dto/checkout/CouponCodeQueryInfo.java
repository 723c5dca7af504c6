/*
 * Result of looking up a coupon code: the code, its type and its amount.
 */
package com.wm.priberix.dto.checkout;

import com.priberix.android.INoConfuse;

import java.io.Serializable;

/**
 * 优惠券查询返回信息
 */
public class CouponCodeQueryInfo implements INoConfuse, Serializable {
	
	public String couponCode;
	
	public int couponType;
	
	public double couponAmount;
}
