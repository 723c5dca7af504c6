package com.wm.priberix.util.http;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 网络请求参数基类
 * 
 * 
 */
public class ApiParam implements Serializable {
    /**
     * Paging values are strings, so they serialize as JSON strings.
     */
    public String pageSize;

    public String pageNum;

    /**
     * Serializes the given object, not this, to a fastjson string.
     */
    public String toJson(ApiParam parma) {
        return JSONObject.toJSONString(parma);
    }
}
