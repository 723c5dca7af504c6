package com.wm.priberix.dto;

/**
 * timestamp is a String, so ordering needs parsing first.
 */
public class MainPageBean {
	
	public String timestamp;
	
	public String url;

	//是否更新首页，true 更新首页  false 不更新首页
	public boolean requiredUpdate;
}
