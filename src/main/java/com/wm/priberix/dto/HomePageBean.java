/*
 * Four String fields: required, link id, link type and link value.
 */
package com.wm.priberix.dto;

public class HomePageBean {
	
	public String required;
	
	public String linkId;
	
	public String linkType;
	
	public String linkValue;
}
