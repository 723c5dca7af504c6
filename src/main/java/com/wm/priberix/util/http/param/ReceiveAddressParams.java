/*
 * Carries the fields of a delivery address: contact, area, community, map id and coordinates. The
 * full constructor sets every field except areaName, which stays null unless assigned directly.
 * The empty constructor leaves all fields at their defaults.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

/**
 * 收货地址参数
 * <p/>
 * 
 *
 */
public class ReceiveAddressParams extends ApiParam {

	public String consigneeName;

	public String mobilPhone;

	public String areaId;

	public String consigneeAddress;

	public String communityId;
	
	public boolean isDefault;
	
	public String webAddressId;
	
	//新增参数
	public String areaName;
	public String communityName;
	public String amapId;
	public double lat;
	public double lng;

	/**
	 * Takes lng before lat, the reverse of the field order, so callers must pass longitude first.
	 */
	public ReceiveAddressParams(String consigneeName, String mobilPhone, String areaId, String consigneeAddress,
			String communityId, boolean isDefault, String webAddressId,  String communityName,String amapId,double lng,double lat) {
		super();
		this.consigneeName = consigneeName;
		this.mobilPhone = mobilPhone;
		this.areaId = areaId;
		this.consigneeAddress = consigneeAddress;
		this.communityId = communityId;
		this.isDefault = isDefault;
		this.webAddressId = webAddressId;

		this.communityName = communityName;
		this.amapId = amapId;
		this.lat = lat;
		this.lng = lng;
	}

	public ReceiveAddressParams() {
	}
}
