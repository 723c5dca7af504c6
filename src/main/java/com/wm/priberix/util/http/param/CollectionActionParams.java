/*
 * Carries one favorite operation on a single product: its sku, an operation string and the product
 * name. The only constructor sets all three together.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

/**
 * 收藏操作请求参数
 * 	
 *
 */
public class CollectionActionParams extends ApiParam{

	public String sku;
	
	public String operation;

	public String wareName;


	/**
	 * 商品详情收藏功能
	 * @param sku
	 * @param operation
	 * @param wareName
     */
	public CollectionActionParams(String sku,String operation,String wareName) {
		this.sku = sku;

		this.operation = operation;
		
		this.wareName = wareName;
	}



}
