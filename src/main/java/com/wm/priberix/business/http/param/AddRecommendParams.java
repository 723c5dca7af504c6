package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

import java.util.List;

/**
 * Parameters of the add-recommendation request, sent after a ware was added to the cart from a
 * result list: the ware, the kind of list, where it came from, the skus already shown
 * (orignalIdStrs) and whether the answer may come later (async).
 */
public class AddRecommendParams extends ApiParam {
    public String wareId;
    public String type;
    public String wareSource;
    public List<String> orignalIdStrs;
    public boolean async;

    public static AddRecommendParams getAddRecommendParams(String wareId, String type, String wareSource, List<String> orignalIdStrs, boolean async) {
        AddRecommendParams params = new AddRecommendParams();
        params.wareId = wareId;
        params.type = type;
        params.wareSource = wareSource;
        params.orignalIdStrs = orignalIdStrs;
        params.async = async;
        return params;
    }
}
