/*
 * Holds one promotion entry for a list and extends BasePo; every field is a String except
 * remainingDays, which is a long.
 */
package com.wm.priberix.dto;

import com.priberix.framework.network.http.BasePo;

/**
 * 活动信息
 */
public class PromotionListBean1 extends BasePo {
	public String idStr;
	public String title;
	public String endTime; //结束时间
	public String description;
	public String promoationType;  //组织类型
	public String orderNo;
	public String status; //2表示进行中
	public String startTime;// 开始时间
	public long remainingDays;// 正常0天，小于0天表示将要结束
	public String discountRate;// 折扣 如8.5折表示85%，9折表示90%
	public String imgUrl;
}
