/*
 * Holds a person's record as strings: id, name, login name, phone, address, store id and ID card.
 */
package com.wm.priberix.dto;

public class OrderDetailBean3 {

	public String address;
	public String id;
	public String name;//姓名
	public String affStoreId;
	public String tel; //电话
	public String loginName;
	public String idCard;//身份证


}
