/*
 * Display data for one store label: its text plus background, border and text colours.
 */
package com.wm.priberix.business.dto.storeaddr;

import com.priberix.android.INoConfuse;

public class RespStoreFeature implements INoConfuse{

	public String backgroundColor;
	
	public String borderColor ;
	
	public String text;
	
	public String textColor;

}
