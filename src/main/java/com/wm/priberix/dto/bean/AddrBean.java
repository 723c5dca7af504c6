/*
 * Holds one picked map location plus the delivery contact and address, with a clear method that
 * blanks every field and a copy constructor that clone reuses.
 */
package com.wm.priberix.dto.bean;

import java.io.Serializable;

/**
 * 用于获取用户点击地址后的位置坐标
 */
public class AddrBean implements Serializable, Cloneable {
	
	public String userId ; // 用户ID
	public String poiId; // POI位置标识
	public String adcode;
	public String address; // address
	public String snippet; // 小部件的地图信息
	public double longitude; // 经度
	public double latitude; // 纬度
	public String cityCode;
	public String cityName;
	public String pcd; // 省市区
	public String addressId; // 地址ID
	public String name;
	public String phone;
	public String consigneeAddress; //收货地址
	public String addressLoc;   //收货地址的位置
	
	
	/**
	 * Strings become the empty string rather than null, and both coordinates become 0.
	 */
	public void clear() {
		userId = "";
		poiId = "";
		adcode = "";
		address = "";
		snippet = "";
		longitude = 0;
		latitude = 0;
		cityCode = "";
		cityName = "";
		pcd = "";
		addressId = "";
		name = "";
		phone = "";
		consigneeAddress = "";
		addressLoc = "";
	}
	
	 public AddrBean() {
		 
	 }
	 
	 /**
	  * Copies field by field, so b must be non-null; the String fields are shared, which is
	  * harmless because Strings are immutable.
	  */
	 public AddrBean(AddrBean b) {
		 
		 userId = b.userId;
		 poiId = b.poiId;
		 adcode = b.adcode;
		 address = b.address;
		 snippet = b.snippet;
		 longitude = b.longitude;
		 latitude = b.latitude;
		 cityCode = b.cityCode;
		 cityName = b.cityName;
		 pcd = b.pcd;
		 addressId = b.addressId;
		 name = b.name;
		 phone = b.phone;
		 consigneeAddress = b.consigneeAddress;
		 addressLoc = b.addressLoc;
		 
	 }
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		
		// Builds the copy through the copy constructor instead of super.clone, so the declared
		// exception is never thrown here.
		return new AddrBean(this);
	}
	
}
