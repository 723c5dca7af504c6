/*
 * Promotion title and id, both held as Strings.
 */
package com.wm.priberix.dto;

public class HotInfo1 {

	public String promotionTitle;
	
	public String promotionId;
}
