/*
 * Wraps one wareImg string for Goods1.wareImgList.
 */
package com.wm.priberix.dto;

public class Goods21 {
	public String wareImg;
}
