/*
 * City name and code, both starting as empty strings rather than null.
 */
package com.wm.priberix.dto;

public class CityBean2 {
	
	// 城市名称
	public String cityName = "";
	
	// 城市编码
	public String cityCode = "";
	
}
