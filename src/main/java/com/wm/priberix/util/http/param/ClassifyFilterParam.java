/*
 * Carries one third-level category id for the filter-list request, set through its only
 * constructor.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

/**
 * 获取筛选列表请求参数
 * <p/>
 *
 */
public class ClassifyFilterParam extends ApiParam {

    public String thirdCategoryId;

    public ClassifyFilterParam(String thirdCategoryId) {
        this.thirdCategoryId = thirdCategoryId;
    }

}
