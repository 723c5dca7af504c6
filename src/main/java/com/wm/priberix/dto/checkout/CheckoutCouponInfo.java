/*
 * Coupon data for checkout: the counts, the used price and amounts text, the lists of usable and
 * unusable coupons, and the usage instructions. Serializable like its holder CheckoutInfo.
 */
package com.wm.priberix.dto.checkout;

import com.priberix.android.INoConfuse;
import com.wm.priberix.dto.bean.Coupon;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description 优惠券
 */
public class CheckoutCouponInfo implements INoConfuse, Serializable {
	
	public int couponCount;
	
	public int usableCount;
	
	public int unusableCount;
	
	public double usedCouponPrice;
	
	public String usedAmounts;
	
	public ArrayList<Coupon> usables;
	
	public ArrayList<Coupon> unusables;
	
	public String useInstructionsTitle;
	
	public String useInstructions;
}
