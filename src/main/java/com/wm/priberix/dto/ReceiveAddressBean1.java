/*
 * Holds one delivery address: consignee, address text, coordinates, region ids and names,
 * community data and two flags. isDefault is a String while isChoosed is a boolean, and the class
 * is Serializable.
 */
package com.wm.priberix.dto;

import java.io.Serializable;

/**
 * 收货地址信息
 */
public class ReceiveAddressBean1 implements Serializable {

	public String addressId;//收货ID
	public String consigneeName;//收货人
	public String consigneeMobile;//收货人手机号
	public String consigneeAddress;//详细地址
	public double longitude;//经度
	public double latitude;//纬度
	public String isDefault; //是否为默认收货地址
	public boolean isChoosed;

	public String provinceId;
	public String cityId;
	public String areaId;
	public String areaName;
	public String cityName;

	public String addressAlias;
	public String communityId;
	public String communityName;
	public String amapId;
}
