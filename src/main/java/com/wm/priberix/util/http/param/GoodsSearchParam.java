/*
 * Carries product search criteria. The no-argument form leaves every criterion null, and the full
 * constructor sets all six at once.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

/**
 * 获取商品搜索参数
 * <p/>
 * 
 */
public class GoodsSearchParam extends ApiParam {

	public String thirdCategoryId;
	public String brandId;
	public String price;
	public String pvid;
	public String keyword;
	
	public String sort;
	public GoodsSearchParam() {
		super();
	}

	/**
	 * Some argument names differ from the fields: categoryId goes to thirdCategoryId and pvids
	 * goes to pvid.
	 */
	public GoodsSearchParam(String categoryId, String brandId, String price, String pvids, String keyword, String sort) {
		super();
		this.thirdCategoryId = categoryId;
		this.brandId = brandId;
		this.price = price;
		this.pvid = pvids;
		this.keyword = keyword;
		this.sort = sort;
	}
}
