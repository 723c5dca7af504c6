/*
 * Area payload: default AddressBean1 entries, the AddressBean3 tree and a hot-area list of
 * HotCityBean.
 */
package com.wm.priberix.dto;

import java.util.ArrayList;

public class AddressBean4 {
	
	public ArrayList<AddressBean1> defaultAreaInfo;
	
	public ArrayList<AddressBean3> areaList;
	public ArrayList<com.wm.priberix.business.dto.HotCityBean> hotAreaInfo;
}
