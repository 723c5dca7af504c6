/*
 * Page summary data: discount and welfare text, coupon and card counts, favourites count, level
 * with its icon, and order-count entries.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.ArrayList;

public class MyPageInfoBean2  implements INoConfuse {
	
	public String discount;
	
	public String welfare;
	
	public int willoverdue;

	public int couponCount = 0;

	public int cardSum;
	//收藏数
	public int favCounts;
	//等级
	public int level;
	//图
	public String levelIcon;

	//订单相关
	public ArrayList<MyPageInfoBean1> orderCounts;
}
