/*
 * Carries a position as strings, not numbers, and the constructor takes lng before lat.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

/**
 * 获取附近门店请求参数
 * 	
 */
public class StoreNearParam extends ApiParam {

	public String lng;
	public String lat;
	
	public StoreNearParam(String lng, String lat) {
		this.lng = lng;
		this.lat = lat;
	}
	
}
