/*
 * Request parameter for saving a receiving address. It holds the consignee name and phone, the
 * area and map POI ids, the coordinates, an alias, the map SDK version tag and the province, city
 * and district names. It is filled either by the full constructor or by the no-argument
 * constructor followed by setters. Each setter only assigns its one field, so setters may be
 * called in any order, and fields never set keep null, false or 0.
 */
package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

public class ReceiveAddressParams extends ApiParam {
	/*
		consigneeName-> string,消费者姓名 params
		mobilPhone -> string,手机号码
		areaId -> string,第三级社区ID
		consigneeAddress -> string
		communityId -> string,amap_poiId
		webAddressId -> string
		isDefault -> bollen
		communityName -> string
		amapId-> string,amapID就是poiID:Android是ID属性，IOS是uid[1:在ios端，amapId传高德提供的uid参数；在Android端，amapId传高德提供的ID参数]
		lat -> double
		lng -> double
		addressAlias -> string
		version -> string

	 */
	public String consigneeName;
	public String mobilPhone;
	public String areaId;
	public String consigneeAddress;
	public String communityId; //communityId-> string,amap_poiId
	public boolean isDefault;
	public String webAddressId;
	public String communityName;
	public String amapId; //amapID-> string,即amapId amap_poiId
	public double lat;
	public double lng;
	public String addressAlias;
	public String version;// 客户端使用高德地图sdk的版本；2：即2.X.X的sdk；3：即3.X.X及以上的sdk；未传：默认当前2.X.X的sdk
	public String provinceName;//省名字
	public String cityName;//城市名字
	public String districtName;//区县名字

	public ReceiveAddressParams() {
	}

	/**
	 * The argument order puts lng before lat, the reverse of the field declarations, so callers
	 * must pass longitude first and latitude second.
	 */
	public ReceiveAddressParams(String consigneeName, String mobilPhone, String areaId, String consigneeAddress, String communityId, boolean isDefault, String webAddressId, String communityName, String amapId, double lng, double lat, String addressAlias, String version, String provinceName, String cityName, String districtName) {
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
		this.addressAlias = addressAlias;
		this.version = version;
		this.provinceName = provinceName;
		this.cityName = cityName;
		this.districtName = districtName;
	}

	public void setConsigneeName(String consigneeName) {
		this.consigneeName = consigneeName;
	}

	public void setMobilPhone(String mobilPhone) {
		this.mobilPhone = mobilPhone;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setConsigneeAddress(String consigneeAddress) {
		this.consigneeAddress = consigneeAddress;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}

	/**
	 * Assigns isDefault; the name drops the "is" prefix of the field.
	 */
	public void setDefault(boolean aDefault) {
		isDefault = aDefault;
	}

	public void setWebAddressId(String webAddressId) {
		this.webAddressId = webAddressId;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public void setAmapId(String amapId) {
		this.amapId = amapId;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setAddressAlias(String addressAlias) {
		this.addressAlias = addressAlias;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}
}
