/*
 * Short ware entry for Goods1.moreSurpriseList, with its price held as a String.
 */
package com.wm.priberix.dto;

public class Goods22 {
	public String wareId;
	public String wareName;
	public String warePrice;
	public String wareImg;
}
