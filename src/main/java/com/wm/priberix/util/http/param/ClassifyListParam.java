/*
 * Carries a timestamp string for the category list request, stored as passed.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

/**
 * 获取三级分类列表
 */
public class ClassifyListParam extends ApiParam {

    public String timestamp;

    public ClassifyListParam(String timestamp) {
        this.timestamp = timestamp;
    }

}
