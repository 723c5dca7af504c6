/*
 * A search key plus a list of HotInfo1 promotion entries.
 */
package com.wm.priberix.dto;

import java.util.List;

public class HotInfo {

	public String searchKey;
	
	public List<HotInfo1> promotionList;
}
