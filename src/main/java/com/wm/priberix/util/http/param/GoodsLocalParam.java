/*
 * Wraps a list of LocalGood records under the name skuList. The constructor keeps the list
 * reference it is given.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.db.model.LocalGood;
import com.wm.priberix.util.http.ApiParam;

import java.util.List;

/**
 * 解析成DoT列表信息对象数据
 * 	
 */
public class GoodsLocalParam extends ApiParam {

	public List<LocalGood> skuList;

	public GoodsLocalParam(List<LocalGood> skuList) {
		this.skuList = skuList;
	}
	
}
