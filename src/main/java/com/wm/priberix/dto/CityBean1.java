/*
 * City list built on BaseDto; toString prints only cityList, leaving out code and result.
 */
package com.wm.priberix.dto;

import java.util.List;

public class CityBean1 extends BaseDto{
	
	public List<CityBean2> cityList;

	@Override
	public String toString() {
		return "CityBean1 [cityList=" + cityList + "]";
	}
}
