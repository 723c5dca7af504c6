/*
 * Store data as carried in responses: location, area, vendor, delivery options and feature labels,
 * all held in public fields. StoreBean copies these fields one for one.
 */
package com.wm.priberix.business.dto.storeaddr;

import com.priberix.android.INoConfuse;

import java.util.List;

public class RespStoreInfo implements INoConfuse {
	
	/**
	 * Codes for deliveryType, with 0 standing for all types.
	 */
	public static final int DELIVERY_TYPE_ALL = 0;
	public static final int DELIVERY_TYPE_DELIVERY = 1;
	public static final int DELIVERY_TYPE_SELF = 2;
	public static final int DELIVERY_TYPE_AGENT = 4;
	
	//城市Code
	public String cityCode;
	//城市名
	public String cityName;
	//门店具体地址
	public String storeAddress;
	//门店Id
	public String storeId;
	//门店名
	public String storeName;
	//区县Code
	public String areaCode;
	//门店图片
	public String storeImg;
	//lat纬度
	public double latitude;
	//门店类型
	public String storeType;
	//lng经度
	public double longitude;
	//距离
	public double distance;
	//是否选中
	public boolean checked;
	//区县名
	public String areaName;
	//商家ID
	public String venderId;
	//商家名称
	public String venderName;
	//是否支持快递
	public boolean delivery;
	//是否支持自提
	public boolean pickup;
	//配送类型，取值见DELIVERY_TYPE_*
   	public int deliveryType;
	//商家logo
	public String venderLogo;
	//门店标签
	public List<RespStoreFeature> featurePhotos;
	
	@Override
	public String toString() {
		// Lists most fields but leaves out venderName, pickup, deliveryType and featurePhotos;
		// venderId appears under the label vendorId.
		return "RespStoreInfo [cityCode=" + cityCode + ", cityName=" + cityName
				+ ", storeAddress=" + storeAddress + ", storeId=" + storeId
				+ ", storeName=" + storeName + ", areaCode=" + areaCode
				+ ", storeImg=" + storeImg + ", latitude=" + latitude
				+ ", storeType=" + storeType + ", longitude=" + longitude
				+ ", distance=" + distance + ", checked=" + checked
				+ ", areaName=" + areaName + ", vendorId=" + venderId
				+ ", dlivery=" + delivery + ", venderLogo="
				+ venderLogo + "]";
	}

}
