/*
 * Describes where a pushed message opens the app: a type, free-form params and type-specific ids.
 */
package com.wm.priberix.dto.bean;

import java.util.HashMap;

/**
 * 推送app在应用中打开时的信息类
 */
public class PushBean {
	/**
	 * 0--首页, 1--搜索页, 2--秒杀页, 3--会员页
	 */
	public int type;
	public String name;
	public HashMap<String,String> params;
	
	/** 存放不同type对应的独有参数 */
	public String areaCode;
	public String shopId;
	public String venderId;
	public String storeId;
	
}
