/*
 * Carries the ware id of the product whose detail is requested.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

/**
 * 商品详情请求参数
 * 	
 *
 */
public class GoodsDetailParam extends ApiParam{
	public String wareId;
	
	public GoodsDetailParam(String wareId) {
		this.wareId = wareId;
	}
}
