package com.wm.priberix.util.http;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 网络请求参数基类
 * (the paging fields and toJsonString come from the business ApiParam, the same base)
 * 
 */
public class ApiParam extends com.priberix.framework.network.http.ApiParam implements Serializable {

    /**
     * Serializes the given object, not this, to a fastjson string.
     */
    public String toJson(ApiParam parma) {
        return JSONObject.toJSONString(parma);
    }
}
