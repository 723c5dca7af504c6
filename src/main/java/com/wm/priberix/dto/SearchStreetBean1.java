/*
 * Holds one street address match: its id, whole name, area id and name.
 */
package com.wm.priberix.dto;

/**
 * 街道地址信息
 */
public class SearchStreetBean1 {
	public String addressId; //地址ID
	public String wholeAreaName; //地址名称
	public String areaId;
	public String addressName;
}
