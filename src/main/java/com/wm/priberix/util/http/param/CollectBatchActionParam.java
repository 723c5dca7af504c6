/*
 * Wraps a list of ReqCollect entries for a batch favorite request. The constructor stores the
 * reference it is given, so later changes to that list show here.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.dto.collect.ReqCollect;
import com.wm.priberix.util.http.ApiParam;

import java.util.List;

/**
 * 添加收藏请求参数
 * 	
 */
public class CollectBatchActionParam extends ApiParam {

	public List<ReqCollect> collects;
	
	public CollectBatchActionParam(List<ReqCollect> collects) {
		this.collects = collects;
	}
	
}
