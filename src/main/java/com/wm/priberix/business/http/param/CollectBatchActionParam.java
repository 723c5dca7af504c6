package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;
import com.wm.priberix.business.dto.collect.ReqCollect;

import java.util.List;

/**
 * 批量收藏请求参数: the stores' skus to add to the collection.
 */
public class CollectBatchActionParam extends ApiParam {

    public List<ReqCollect> collects;

    public CollectBatchActionParam(List<ReqCollect> collects) {
        this.collects = collects;
    }
}
