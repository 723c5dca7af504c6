/*
 * Top area level whose children are AddressBean2, which gives a three-level area tree.
 */
package com.wm.priberix.dto;

import java.util.ArrayList;

public class AddressBean3 {
	
	public String areaId;
	
	public String areaName;
	
	public boolean isChoosed;
	
	public ArrayList<AddressBean2> areaList;
}
