/*
 * Link target with type, name, store, area code and a LinkParams object.
 */
package com.wm.priberix.dto;

public class LinkBean {
	public String type;
	public String name;
	public String storeId;
	public String areaCode;
	public LinkParams params;
}
