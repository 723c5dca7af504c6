/*
 * Type and amount of the coupon code applied in checkout info.
 */
package com.wm.priberix.dto.checkout;

import com.priberix.android.INoConfuse;

import java.io.Serializable;

public class CheckoutCouponCodeInfo implements INoConfuse, Serializable {
	public int couponType;
	public double couponAmount;
}
