package com.wm.priberix.dto;

/**
 * 营销员信息
 */
public class ShipManInfoBean {
	public String affStoreId; //中继商店ID
	public String name; //营销员姓名
	public String tel; //营销员手机号
	public String loginName; //登录名称
	/**
	 * OrderListBean2 uses this type for disStaffInfo, while OrderDetailBean4 uses
	 * OrderDetailBean2.
	 */
	public String id; //此截表Id号
	public String address;  //营销员地址
	public String idCard;

}
