/*
 * Holds a city and its store list; clone is public and shallow, so a copy shares the same list.
 */
package com.wm.priberix.dto;

import java.util.List;

/**
 * 门店列表
 */
public class StoreNear implements Cloneable {
	public String cityCode;
	public String cityName;
	public List<StoreInfo> storeList;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
