/*
 * Holds one promotion's detail as strings, including id, title, times, type, status, vendor and
 * image.
 */
package com.wm.priberix.dto;

/**
 * 活动详情
 */
public class PromoDetailBean1 {
	public String idStr;
	public String title;
	public String endTime; //结束时间
	public String description;
	public String promoationType;  //组织类型
	public String orderNo;
	public String status; //2表示进行中
	public String startTime;// 开始时间
	public String venderId;
	public String imgUrl;
}
