/*
 * Holds order contact data: a name, two phone fields, email, and the address split into position,
 * area, prefix, detail, id and zip, all as strings.
 */
package com.wm.priberix.dto;

/**
 * 订单联系人信息
 */
public class OrderDetailBean2 {
	public String orderId;
	public String name;
	public String phone;//电话
	public String tel;
	public String email;
	public String addressPosition;
	public String areaId;
	public String addressDetail; //详细地址
	public String addressPrefix;//前缀
	public String addressId;//地址信息
	public String zip;

}
