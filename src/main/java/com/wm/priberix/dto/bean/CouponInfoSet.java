package com.wm.priberix.dto.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Coupon list response: usage instructions plus coupons split into usable and unusable lists, each
 * with its count.
 */
public class CouponInfoSet implements Serializable {
	
	public String useInstructions; //使用说明
	public String useInstructionsTitle;
	public String usedAmounts;
	public int couponCount;
	public int usableCount;
	public ArrayList<Coupon> usables;
	public int unusableCount;
	public ArrayList<Coupon> unusables;
	
}
