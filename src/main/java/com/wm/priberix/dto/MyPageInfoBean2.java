/*
 * Groups per-entry order counts, a coupon count starting at zero, discount text and a favorite
 * count.
 */
package com.wm.priberix.dto;

import java.util.ArrayList;

/**
 * 我的页面信息
 */
public class MyPageInfoBean2 {
	public ArrayList<MyPageInfoBean1> orderCounts;
	public int couponCount = 0;
	public String discount;
	public int favCounts;
}
