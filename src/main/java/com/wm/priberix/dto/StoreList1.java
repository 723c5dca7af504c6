/*
 * Holds one city with its area groups and a checked flag.
 */
package com.wm.priberix.dto;

import java.util.List;

public class StoreList1 {

	public String cityCode;
	public String cityName;
	public List<StoreList2> areas;
	public boolean isChecked;
}
