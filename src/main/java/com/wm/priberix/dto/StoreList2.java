/*
 * Holds one area's name, its stores and a checked flag, with a text form that includes the stores.
 */
package com.wm.priberix.dto;

import java.util.List;

public class StoreList2 {

	public String areaName;
	public List<StoreInfo> stores;

	public boolean isChecked;


	@Override
	public String toString() {
		return "StoreList2 [areaName=" + areaName + ", stores=" + stores
				+ ", isChecked=" + isChecked + "]";
	}
}
