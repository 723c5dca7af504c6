/*
 * Strings favorable and userphone plus a nested MakeCodeBean userInfo.
 */
package com.wm.priberix.dto;

public class MakeCodeBea2 {
	
	public  String  favorable;
	 public 		String  userphone;
	public MakeCodeBean userInfo;
	
}
