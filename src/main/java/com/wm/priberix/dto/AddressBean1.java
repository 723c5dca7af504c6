/*
 * Leaf area entry with an id, a name and a chosen flag.
 */
package com.wm.priberix.dto;

public class AddressBean1{
	
	public String areaId;
	
	public String areaName;
	
	public boolean isChoosed;
}
