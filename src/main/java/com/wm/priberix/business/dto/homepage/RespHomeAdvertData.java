package com.wm.priberix.business.dto.homepage;

import com.wm.priberix.business.data.BasePo;

public class RespHomeAdvertData extends BasePo {

	/**
	 * type is a String, so compare it to these constants with equals, not ==.
	 */
	public static final String TYPE_ADVERT_PERFORM 					= "1"; //广告类型[1:特卖; 2:自定义链接]
	public static final String TYPE_ADVERT_CUSTOM 					= "2"; //广告类型[1:特卖; 2:自定义链接]
	
	public String type; //广告类型[1:特卖; 2:自定义链接]
	public String resource; //跳转路径
	public String name; //活动名称
	public String imgLarge; //图片大图路径
	public String imgSmall; //图片小图路径

}
